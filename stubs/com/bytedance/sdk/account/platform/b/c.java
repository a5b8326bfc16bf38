// Stand-in for the account library's platform initializer; keeps the configs it is given.
package com.bytedance.sdk.account.platform.b;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.g;

public final class c {
    private static g[] sConfigs;

    private c() {
    }

    public static synchronized void a(Context context, g[] configs) {
        sConfigs = configs == null ? null : configs.clone();
    }

    public static synchronized g[] getConfigs() {
        return sConfigs == null ? null : sConfigs.clone();
    }
}
