// Stand-in for the mediation ad SDK's banner ad: a plain coloured placeholder.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdDislike;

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
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        listener = null;
    }

    private View createPlaceholder(AdSlot adSlot) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(0xFF3F51B5);
        // The placeholder takes the slot's image size (dp), as a real banner has its own size.
        float density = activity.getResources().getDisplayMetrics().density;
        root.setMinimumWidth((int) (adSlot.getImgAcceptedWidth() * density));
        root.setMinimumHeight((int) (adSlot.getImgAcceptedHeight() * density));

        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (allowShowCloseBtn) {
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setPadding(16, 8, 16, 8);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reported once, on the first attach.
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }
}
