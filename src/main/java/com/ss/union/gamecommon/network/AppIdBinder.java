package com.ss.union.gamecommon.network;

/**
 * Once bound, every request HttpRequester sends carries the app id.
 */
public class AppIdBinder {
    /**
     * Volatile because binding and requests run on different threads. While it is null or empty,
     * no app_id is added.
     */
    private static volatile String appId;

    public static void bind(String id) {
        appId = id;
    }

    static String getAppId() {
        return appId;
    }
}
