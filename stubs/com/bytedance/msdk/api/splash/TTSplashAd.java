// Stand-in for the mediation ad SDK's splash ad: a full-size placeholder with a skip control.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import placeholder.AdPlaceholder;

public class TTSplashAd {
    private final String codeId;
    private TTSplashAdListener listener;
    private View adView;

    public TTSplashAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    // The fallback request info and the timeout are not used: the load finishes at once.
    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo info, TTSplashAdLoadCallback callback,
            int timeoutMs) {
        if (TextUtils.isEmpty(codeId)) {
            callback.onSplashAdLoadFail(new AdError(40001, "code id is empty"));
            return;
        }
        callback.onSplashAdLoadSuccess();
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        // No countdown runs here, so onAdDismiss never fires and the view stays until destroy,
        // whereas a real splash ends on its own.
        adView = AdPlaceholder.create(container.getContext(), "跳过", v -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        }, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, null);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        AdPlaceholder.remove(adView);
        adView = null;
        listener = null;
    }
}
