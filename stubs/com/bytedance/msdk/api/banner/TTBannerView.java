// Stand-in for the mediation ad SDK's banner ad: a plain coloured placeholder.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdDislike;

import placeholder.AdPlaceholder;

public class TTBannerView {
    private final Activity activity;
    private final String codeId;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerView(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    // The stand-in never refreshes.
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The result comes back at once, inside this call, unless the code id is empty, whereas the
     * real SDK fetches the banner over the network and calls back later.
     */
    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        if (TextUtils.isEmpty(codeId)) {
            callback.onAdFailedToLoad(new AdError(40001, "code id is empty"));
            return;
        }
        bannerView = createPlaceholder(adSlot);
        callback.onAdLoaded();
    }

    public View getBannerView() {
        return bannerView;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new BannerDislikeDialog(activity);
    }

    public void destroy() {
        AdPlaceholder.remove(bannerView);
        bannerView = null;
        listener = null;
    }

    private View createPlaceholder(AdSlot adSlot) {
        View root = AdPlaceholder.create(activity, allowShowCloseBtn ? "关闭" : null, v -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        }, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        // The placeholder takes the slot's image size (dp), as a real banner has its own size.
        float density = activity.getResources().getDisplayMetrics().density;
        root.setMinimumWidth((int) (adSlot.getImgAcceptedWidth() * density));
        root.setMinimumHeight((int) (adSlot.getImgAcceptedHeight() * density));
        return root;
    }
}
