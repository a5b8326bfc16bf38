/*
 * Holds a loaded mediation banner and the request DTO it came from. It places the banner inside a
 * new BannerContainerView, within either an activity's content view or a parent the caller gives.
 * Each entry point that touches views re-posts itself to the main thread through MainHandler when
 * called from another thread. showInParent records the parent and container in fields, which
 * remove() later uses to destroy the banner and detach the container; remove() does nothing until
 * a show has set the parent. A close event from the banner removes it before the caller's callback
 * runs.
 */
package com.ss.union.sdk.ad_mediation.splash;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.ad_mediation.views.BannerContainerView;

public class BannerAdImpl implements LGMediationAdBannerAd {

    private TTBannerView bannerView;
    private LGMediationAdNativeBannerAdDTO bannerAdDto;
    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    /**
     * Set by showInParent and read by remove(); both stay null until a show reaches the main
     * thread past its null checks.
     */
    private BannerContainerView containerView;
    private ViewGroup parentView;

    public BannerAdImpl(TTBannerView bannerView, LGMediationAdNativeBannerAdDTO bannerAdDto) {
        this.bannerView = bannerView;
        this.bannerAdDto = bannerAdDto;
    }

    @Override
    public void show(final Activity activity, final int leftMargin, final int topMargin) {
        LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd " + leftMargin + " " + topMargin);

        // Off the main thread, the same call with the same margins is posted to MainHandler, and
        // this call returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd switch main thread");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(activity, leftMargin, topMargin);
                }
            });
            return;
        }
        if (activity == null) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd activity = null");
            return;
        }

        // Finds the content view through the window's decor view; with no window or decor view,
        // nothing is shown and no error is reported.
        Window window = activity.getWindow();
        if (window != null) {
            if (window.getDecorView() != null) {
                ViewGroup contentView = window.getDecorView().findViewById(android.R.id.content);
                showInParent(contentView, leftMargin, topMargin);
            }
        }
    }

    @Override
    public void show(final ViewGroup parent) {
        // Showing in a caller-given parent always uses zero margins.
        showInParent(parent, 0, 0);
    }

    private void showInParent(final ViewGroup parent, final int leftMargin, final int topMargin) {

        LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd width parent");

        if (parent == null) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd parent.getContext() = null");
            return;
        }
        // The thread hop comes after the null checks, so a null parent or context returns at once
        // on any thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd switch main thread");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }

        // parentView is recorded before the banner checks, so remove() runs its teardown even when
        // the banner was not attached below.
        this.parentView = parent;
        View banner = this.bannerView.getBannerView();
        if (banner == null) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd banner = null");
            return;
        }
        // A banner view that already has a parent is not added again, which keeps a repeated show
        // from adding an attached view a second time.
        if (banner.getParent() != null) {
            LogUtil.log("LGMediationAdBannerAdImpl", "show BannerAd banner had parent");
            return;
        }
        // The banner wraps its content and is centred in the container, whose own size comes from
        // the DTO's expectedImageSize. For example, a 600 by 150 expected size with margins of 20
        // and 40 gives a 600 by 150 container placed 20 from the left and 40 from the top.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.CENTER;
        banner.setLayoutParams(bannerParams);
        this.containerView = new BannerContainerView(parent.getContext()).setMargin(leftMargin, topMargin);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(bannerAdDto.expectedImageSize.width, bannerAdDto.expectedImageSize.height);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        this.containerView.setLayoutParams(params);
        this.containerView.addView(banner);
        parent.addView(this.containerView);
    }

    @Override
    public void remove() {
        // Before any show has recorded a parent there is nothing to detach, so this returns
        // without destroying the banner.
        if(parentView == null){
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        // Steps run in order: empty the container, destroy the banner, then detach the container.
        // Errors are swallowed, and the inner catch lets the detach still run when destroy throws.
        try {
            if (this.containerView != null) {
                this.containerView.removeAllViews();
            }
            try {
                this.bannerView.destroy();
            } catch (Throwable e) {

            }
            this.parentView.removeView(this.containerView);
        } catch (Throwable e) {

        }
    }


    @Override
    public void setInteractionCallback(final LGMediationAdBannerAd.InteractionCallback callback) {
        // The callback must be non-null, since every banner event below calls it directly.
        this.interactionCallback = callback;
        bannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                callback.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                callback.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // On close the banner is removed first, so the caller's onAdClosed runs after
                // removal has happened, or after it has been queued when this runs off the main
                // thread.
                remove();
                callback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdShow() {
                callback.onAdShow();
            }
        });
    }
}
