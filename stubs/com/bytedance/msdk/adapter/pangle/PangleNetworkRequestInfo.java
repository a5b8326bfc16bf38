// Stand-in for the mediation ad SDK's request info for its fallback ad network; the stand-in splash
// never falls back, so it keeps nothing.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String fallbackCodeId) {
    }
}
