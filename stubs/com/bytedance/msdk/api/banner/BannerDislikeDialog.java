// Stand-in for the mediation ad SDK's "not interested" dialog: a plain list of reasons.
package com.bytedance.msdk.api.banner;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

import placeholder.AdPlaceholder;

class BannerDislikeDialog implements TTAdDislike {
    private final Activity activity;
    private TTDislikeCallback callback;

    BannerDislikeDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDislikeCallback(TTDislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showDislikeDialog() {
        // The reasons are one fixed list for every ad, whereas the real dialog lists the reasons
        // sent with each ad.
        AdPlaceholder.showReasons(activity, (dialog, which) -> {
            if (callback != null) {
                callback.onSelected(which, AdPlaceholder.REASONS[which]);
            }
        }, dialog -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        if (callback != null) {
            callback.onShow();
        }
    }
}
