// Stand-in for the short-video platform's open SDK entry point.
package com.bytedance.sdk.open.aweme;

import android.content.Context;

public final class TikTokOpenApiFactory {
    private static TikTokOpenConfig sConfig;

    private TikTokOpenApiFactory() {
    }

    public static synchronized void init(TikTokOpenConfig config) {
        sConfig = config;
    }

    public static synchronized TikTokOpenConfig getConfig() {
        return sConfig;
    }

    public static TikTokOpenApi create(Context context) {
        return new TikTokOpenApi(context);
    }
}
