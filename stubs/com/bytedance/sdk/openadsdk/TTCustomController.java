// Stand-in for the ad SDK's controller that lets the app supply device information.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
