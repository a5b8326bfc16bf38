/*
 * Shows a mediation splash ad as a full-screen translucent overlay added straight to the
 * activity's window manager, and relays the ad's click, show, skip and dismiss events to the
 * registered InteractionCallback. setInteractionCallback must run before showAd, which moves
 * itself onto the main thread. An instance shows at most once, because once the container exists
 * later calls are ignored. Skip and destroy both end in dismiss, which removes the overlay and
 * reports onAdDismiss.
 */
package com.ss.union.sdk.ad_mediation.splash;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.debug.DebugLog;

import java.util.Objects;

public class SplashAdImpl implements LGMediationAdSplashAd {
    private TTSplashAd ttSplashAd;
    private FrameLayout container;
    private Activity activity;
    private boolean dismissed = false;
    private InteractionCallback interactionCallback;

    public SplashAdImpl(TTSplashAd ttSplashAd) {
        this.ttSplashAd = ttSplashAd;
    }

    @Override
    public void showAd(final Activity activity) {
        // Off the main thread the call is re-posted to the main handler and this invocation
        // returns, so the body below only ever runs on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.log("LGMediationAdSplashAdImpl", "show SplashAd switch main thread");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }
        if (activity == null) return;
        // A non-null container means the ad was already shown. It is never cleared, even after
        // dismissal, so this instance cannot be shown again.
        if (container != null) return;
        this.activity = activity;
        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showSplashAd()");
        // Throws NullPointerException when no callback is set; the container is still null then,
        // so a later call can retry.
        Objects.requireNonNull(interactionCallback, "must set InteractionCallback before showSplashAd");
        // The listener reads the interactionCallback field at event time, so a callback replaced
        // after showAd receives the later events.
        ttSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                interactionCallback.onAdClicked();
            }

            @Override
            public void onAdShow() {
                interactionCallback.onAdShow();
            }

            @Override
            public void onAdSkip() {
                // Skipping reports onAdSkip, then destroy releases the SDK ad and dismiss reports
                // onAdDismiss, in that order.
                interactionCallback.onAdSkip();
                destroy();
            }

            @Override
            public void onAdDismiss() {
                dismiss();
            }
        });
        container = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        // The overlay covers the whole window as a translucent application-type window with the
        // fullscreen flag.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            activity.getWindowManager().addView(container, params);
            ttSplashAd.showAd(container);
        } catch (Throwable e) {
            // If adding the view or showing the ad throws, dismiss still runs because the
            // container already exists, so the caller receives onAdDismiss.
            dismiss();
        }
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void destroy() {
        try {
            if (ttSplashAd != null) {
                // Errors from the SDK destroy are swallowed so that dismiss always runs.
                ttSplashAd.destroy();
            }
        } catch (Throwable e) {
            // do nothing
        }
        dismiss();
    }

    private void dismiss() {
        // The flag makes dismissal run once, so onAdDismiss fires at most one time, even if both
        // skip and dismiss events arrive. An ad that was never shown has nothing to dismiss.
        if (dismissed || container == null) {
            return;
        }
        dismissed = true;
        try {
            if (container != null) {
                container.removeAllViews();
                // activity was stored in showAd before the container was created, so it is set
                // whenever this line is reached.
                activity.getWindowManager().removeView(container);
            }
        } catch (Throwable e) {
            // do nothing
        }

        interactionCallback.onAdDismiss();
    }
}
