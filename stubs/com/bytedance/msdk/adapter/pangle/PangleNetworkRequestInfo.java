// Stand-in for the mediation ad SDK's request info for its fallback ad network.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    private final String appId;
    private final String fallbackCodeId;

    public PangleNetworkRequestInfo(String appId, String fallbackCodeId) {
        this.appId = appId;
        this.fallbackCodeId = fallbackCodeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getFallbackCodeId() {
        return fallbackCodeId;
    }
}
