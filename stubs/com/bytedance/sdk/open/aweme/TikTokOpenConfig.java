// Stand-in for the short-video platform's open SDK configuration.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    private final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientKey() {
        return clientKey;
    }
}
