/*
 * Defines the splash ad contract: register an InteractionCallback for show, click, skip and
 * dismiss events, call showAd on the main thread, and destroy the ad when it is done.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;

public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {
    /**
     * 开屏广告的回调
     */
    interface InteractionCallback {
        // 广告曝光
        void onAdShow();

        // 广告点击
        void onAdClicked();

        // 点击跳过
        void onAdSkip();

        // 广告关闭
        void onAdDismiss();
    }

    @MainThread
    void showAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    /**
     * 销毁当前开屏广告
     */
    void destroy();
}
