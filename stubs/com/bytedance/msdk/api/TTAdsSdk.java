// Stand-in for the mediation ad SDK's entry point.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTAdsSdk {
    private static TTAdConfig sConfig;
    private static TTAdConfig sUpdatedConfig;

    private TTAdsSdk() {
    }

    public static void initialize(Context context, TTAdConfig config) {
        // Only the config is kept here; the real SDK starts its initialisation with it.
        sConfig = config;
    }

    public static void updatePangleConfig(TTAdConfig config) {
        sUpdatedConfig = config;
    }

    public static TTAdConfig getConfig() {
        return sConfig;
    }

    public static TTAdConfig getUpdatedConfig() {
        return sUpdatedConfig;
    }
}
