// Stand-in for the account library's accessor for the local one-key login config receiver, which
// takes the config and does nothing with it.
package com.bytedance.sdk.account.d;

import android.content.Context;

import com.bytedance.sdk.account.platform.a.a_2;

import org.json.JSONObject;

public final class d {
    private static final a_2 RECEIVER = new a_2() {
        @Override
        public void a(JSONObject localConfig) {
        }
    };

    private d() {
    }

    public static a_2 c(Context context) {
        return RECEIVER;
    }
}
