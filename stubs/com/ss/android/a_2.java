// Stand-in for the account library's host dependency (device id, context, transport).
package com.ss.android;

import android.content.Context;

public interface a_2 {
    String a();

    Context b();

    com.bytedance.sdk.account.d_2 c();

    boolean d();

    boolean e();

    com.bytedance.sdk.account.c_2 f();
}
