package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {
    interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();
    }

    /**
     * Receives the click, show, open, leave-application and close events for the banner.
     */
    void setInteractionCallback(InteractionCallback callback);

    /**
     * Places the banner in the activity at the given left and top margins.
     */
    void show(Activity activity, int leftMargin, int topMargin);

    void remove();

    /**
     * Shows the banner inside a container supplied by the caller.
     */
    void show(ViewGroup container);
}
