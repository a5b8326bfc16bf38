// Stand-in for the account library's dependency registry; keeps the host dependency.
package com.ss.android.b;

import com.ss.android.a_2;

public final class c {
    private static a_2 sDepend;

    private c() {
    }

    public static synchronized void a(a_2 depend) {
        sDepend = depend;
    }

    public static synchronized a_2 getDepend() {
        return sDepend;
    }
}
