// Stand-in for the ad SDK's express ad: renders a plain coloured placeholder with a close control.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import placeholder.AdPlaceholder;

/**
 * render builds an AdPlaceholder block synchronously and calls onRenderSuccess with the slot's
 * accepted size, never onRenderFail; clicks and the first attach report type 1, and the close
 * control opens the dislike dialog from setDislikeCallback.
 */
class TTNativeExpressAdImpl implements TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike dislike;
    private View adView;

    TTNativeExpressAdImpl(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislike = getDislikeDialog(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    @Override
    public void render() {
        // The activity given for the dislike dialog is preferred, since the view is shown there.
        Context viewContext = dislikeActivity != null ? dislikeActivity : context;
        View root = AdPlaceholder.create(viewContext, "关闭", v -> {
            if (dislike != null) {
                dislike.showDislikeDialog();
            }
        }, v -> {
            if (listener != null) {
                listener.onAdClicked(v, 1);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow(adView, 1);
            }
        });
        adView = root;
        if (listener != null) {
            listener.onRenderSuccess(root, adSlot.getExpressViewAcceptedWidth(),
                    adSlot.getExpressViewAcceptedHeight());
        }
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislikeImpl(activity);
    }
}
