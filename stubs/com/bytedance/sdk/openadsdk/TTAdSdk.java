// Stand-in for the ad SDK's entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig sConfig;
    private static final TTAdManager sManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        // Only keeps the config, unlike the SDK, which starts itself here.
        sConfig = config;
    }

    public static TTAdConfig getConfig() {
        return sConfig;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    // Test hook: marks an app downloaded through an ad as waiting to be installed.
    public static void addPendingInstall(String appName) {
        sManager.addPendingInstall(appName);
    }
}
