/*
 * Wraps a TTAdDislike so callers can show its dislike dialog and receive selection or cancel
 * events through the smaller InteractionCallback interface. The dialog's onRefuse and onShow
 * events are received but dropped.
 */
package com.ss.union.sdk.ad.views;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class LGAdDislike {
    private TTAdDislike ttAdDislike;

    public LGAdDislike(TTAdDislike ttAdDislike) {
        this.ttAdDislike = ttAdDislike;
    }

    /**
     * 显示模式dislike弹窗的方法
     */
    public void showDislikeDialog() {
        ttAdDislike.showDislikeDialog();
    }

    /**
     * Replaces the wrapped dislike object's callback with one that forwards only onSelected and
     * onCancel to the given callback.
     */
    public void setDislikeInteractionCallback(final InteractionCallback dislikeInteractionCallback) {
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                dislikeInteractionCallback.onSelected(position, value);
            }

            @Override
            public void onCancel() {
                dislikeInteractionCallback.onCancel();
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    public interface InteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

    }
}
