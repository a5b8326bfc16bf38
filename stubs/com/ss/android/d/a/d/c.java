// Stand-in for the download library's download info.
package com.ss.android.d.a.d;

public class c {
    /** Total bytes. */
    public long c;
    /** Current bytes. */
    public long d;

    public c() {
    }
}
