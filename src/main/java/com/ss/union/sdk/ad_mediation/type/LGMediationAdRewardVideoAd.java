/*
 * Reward video ad contract that mirrors the full-screen one and adds onRewardVerify, which reports
 * whether the reward was verified along with its amount and name; callers set a callback, check
 * isReady, show the ad, then destroy it.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {
    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    void showRewardVideoAd(Activity activity);
}
