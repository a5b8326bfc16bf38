/*
 * Wraps a mediation dislike object: it shows the dislike dialog and forwards only the dialog's
 * selection and cancel events to a caller callback.
 */
package com.ss.union.sdk.ad_mediation.views;

import com.bytedance.msdk.api.TTAdDislike;
import com.bytedance.msdk.api.TTDislikeCallback;

public class LGMediationAdDislike {
    private TTAdDislike ttAdDislike;

    public LGMediationAdDislike(TTAdDislike ttAdDislike) {
        this.ttAdDislike = ttAdDislike;
    }

    public void showDislikeDialog() {
        ttAdDislike.showDislikeDialog();
    }


    public interface InteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    public void setDislikeInteractionCallback(InteractionCallback dislikeInteractionCallback) {
        // The onShow and onRefuse events are dropped. The given callback is called on select and
        // cancel, so it must be non-null when those events fire.
        ttAdDislike.setDislikeCallback(new TTDislikeCallback() {
            @Override
            public void onShow() {

            }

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
        });
    }
}
