// Stand-in for the analytics SDK's game helper that sets custom header fields.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public final class OhayooGameHelper {
    private OhayooGameHelper() {
    }

    public static void setOhayooCustomHeader(String key, String value) {
        AppLog.setHeaderInfo(key, value);
    }
}
