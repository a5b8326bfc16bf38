package com.ss.union.gamecommon.util;

import com.bytedance.applog.AppLog;

public class DeviceUtil {
    /**
     * The analytics SDK's device id; null until it has started.
     */
    public static String getDeviceId() {
        // Read on every call, so it returns a value once the analytics SDK has one.
        return AppLog.getDid();
    }
}
