// Stand-in for the ad SDK's "not interested" dialog: a plain list of reasons.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import placeholder.AdPlaceholder;

class TTAdDislikeImpl implements TTAdDislike {
    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislikeImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showDislikeDialog() {
        // Uses one fixed list of reasons for every ad, not the reasons sent with each ad as the
        // real SDK does.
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
