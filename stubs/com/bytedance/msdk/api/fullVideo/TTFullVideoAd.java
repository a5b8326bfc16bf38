// Stand-in for the mediation ad SDK's full-screen video ad: a full-size placeholder over the content.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import placeholder.AdPlaceholder;

public class TTFullVideoAd {
    private final String codeId;
    private boolean ready;
    private View adView;

    public TTFullVideoAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    /**
     * Every load with a non-empty code id succeeds at once, inside this call, whereas the real SDK
     * fetches over the network and can fail.
     */
    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        if (TextUtils.isEmpty(codeId)) {
            callback.onFullVideoLoadFail(new AdError(40001, "code id is empty"));
            return;
        }
        ready = true;
        callback.onFullVideoAdLoad();
        callback.onFullVideoCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        if (!ready || activity == null || activity.findViewById(android.R.id.content) == null) {
            listener.onVideoError();
            return;
        }
        ready = false;
        adView = AdPlaceholder.create(activity, "关闭", v -> {
            destroy();
            // No video plays, so completion is reported only on close and onSkippedVideo never
            // fires, unlike the real SDK.
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        }, v -> listener.onFullVideoAdClick(), null);
        AdPlaceholder.cover(activity, adView);
        listener.onFullVideoAdShow();
    }

    public void destroy() {
        ready = false;
        AdPlaceholder.remove(adView);
        adView = null;
    }
}
