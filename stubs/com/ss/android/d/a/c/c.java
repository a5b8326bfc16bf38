// Stand-in for the download library's download model.
package com.ss.android.d.a.c;

public class c {
    /** Download id. */
    public long a;
    /** Download url. */
    public String b;

    public c(long id, String url) {
        this.a = id;
        this.b = url;
    }
}
