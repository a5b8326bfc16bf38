/*
 * Implements LGAdManager on top of the TTAdSdk ad manager, behind a lazily created singleton. Each
 * public method first checks LGSDK.isSdkInitSuccess(). When initialisation has not succeeded, it
 * reports failure with code -204 to the caller's listener, or returns false, without touching the
 * ad SDK. Loading goes through an application context and a possibly replaced AdSlot, then
 * forwards results to the caller's listener. Showing renders the ad on the main thread and adds
 * the rendered view to the activity's content view; the view is removed when the user picks or
 * cancels in the dislike dialog.
 */
package com.ss.union.sdk.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.ss.union.cps.CpsInjector;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.util.DimenUtil;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;

import java.util.List;

public class AdManagerImpl implements LGAdManager {
    /**
     * Shared instance, created by the first getInstance call and null until then.
     */
    private static AdManagerImpl instance;

    /**
     * Double-checked locking: the unsynchronised null check skips the lock once the instance
     * exists. The second check inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static AdManagerImpl getInstance() {
        if (instance == null) {
            synchronized (AdManagerImpl.class) {
                if (instance == null) {
                    instance = new AdManagerImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void loadNativeExpressAd(@NonNull Context context, AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener listener) {
        // Without a successful SDK init the load is refused up front: the listener gets code -204,
        // and the method returns before any ad native is created.
        if (!LGSDK.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            return;
        }
        // Uses the application context so the ad request does not hold on to the caller's Activity
        // or another short-lived context.
        Context appContext = context.getApplicationContext();
        // The ad SDK receives whatever CpsInjector.tryReplace returns for the caller's slot, which
        // need not be the caller's own object.
        AdSlot newAdSlot = CpsInjector.getInstance().tryReplace(adSlot);
        TTAdSdk.getAdManager().createAdNative(appContext)
                .loadNativeExpressAd(newAdSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A null error message is turned into an empty string, so the caller's
                        // listener never receives null here.
                        if (message == null) {
                            message = "";
                        }
                        listener.onError(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        listener.onNativeExpressAdLoad(list);
                    }
                });
    }

    @Override
    public void showNativeExpressAd(@NonNull final Activity activity, final TTNativeExpressAd ad, final TTNativeExpressAd.ExpressAdInteractionListener listener, final TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        // Same init gate as loading, reported through onRenderFail with a null view, the message
        // and code -204.
        if (!LGSDK.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onRenderFail(null, "SDK还未初始化完成", -204);
            }
            return;
        }
        // Listener wiring, rendering and view insertion are posted to the main looper so they run
        // on the UI thread, whatever thread made the call. The method returns before rendering
        // starts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 保存渲染后的广告视图，供关闭时移除
                final View[] viewContainer = {null};
                // viewContainer is a one-element array so the anonymous callbacks below can write
                // and read the same slot: onRenderSuccess fills it, and the dislike callbacks use
                // it.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked(view, type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow(view, type);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onRenderFail(view, msg, code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                        // Stored before insertion so that a later dislike selection or cancel
                        // removes exactly this view.
                        viewContainer[0] = view;

                        // The rendered width and height go through DimenUtil.dpToPx with the
                        // activity to size the FrameLayout params. For example, a 300 by 150
                        // render gives params of dpToPx(300) by dpToPx(150).
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(activity, width), DimenUtil.dpToPx(activity, height));
                        // The view goes into the activity's android.R.id.content group; if that
                        // lookup returns null, the ad is rendered but never attached.
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        if (viewGroup != null) {
                            viewGroup.addView(view, layoutParams);
                        }
                    }
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        dislikeInteractionCallback.onShow();
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        dislikeInteractionCallback.onSelected(position, value);
                        // After the caller hears of the selection, the stored view is removed from
                        // the content group. If rendering has not succeeded yet, viewContainer[0]
                        // is still null and nothing is removed.
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        if (viewGroup != null) {
                            if (viewContainer[0] != null) {
                                viewGroup.removeView(viewContainer[0]);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        dislikeInteractionCallback.onCancel();
                        // Cancelling the dislike dialog removes the ad view just as a selection
                        // does; onShow and onRefuse only forward.
                        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                        if (viewGroup != null) {
                            if (viewContainer[0] != null) {
                                viewGroup.removeView(viewContainer[0]);
                            }
                        }
                    }

                    @Override
                    public void onRefuse() {
                        dislikeInteractionCallback.onRefuse();
                    }
                });
                // render() runs after both callbacks are set, so render success or failure reaches
                // the wrappers above.
                ad.render();
            }
        });
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Activity activity, final LGExitInstallCallback exitInstallListener) {
        // Until SDK init succeeds, no dialog is attempted and false is returned.
        if (!LGSDK.isSdkInitSuccess()) {
            return false;
        }
        // The caller's callback is wrapped so a null exitInstallListener is tolerated; the return
        // value is whatever the ad SDK reports.
        return TTAdSdk.getAdManager().tryShowInstallDialogWhenExit(activity, new ExitInstallListener() {
            @Override
            public void onExitInstall() {
                if (exitInstallListener != null) {
                    exitInstallListener.onExitInstall();
                }
            }
        });
    }
}
