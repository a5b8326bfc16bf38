// Stand-in for the ad SDK's callback for the install prompt shown when the app exits.
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
