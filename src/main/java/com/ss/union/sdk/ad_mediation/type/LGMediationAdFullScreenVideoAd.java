/*
 * Full-screen video ad contract: set a callback for show, click, close, completion, error and skip
 * events, check isReady, show the ad in an Activity, and destroy it.
 */
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {
    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    void showFullScreenVideoAd(Activity activity);
}
