// Stand-in for the ad SDK's splash ad.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
