/*
 * Adapts a mediation full-screen video ad to LGMediationAdFullScreenVideoAd. Readiness and destroy
 * go straight to the wrapped ad. Showing plays the ad with a listener that re-posts each playback
 * event to the caller's InteractionCallback on the main thread. The callback must be set through
 * setInteractionCallback before showFullScreenVideoAd, which checks for it first. Showing also
 * sends report events through LoginSdkReporter and AutomaticDetection: when the show is requested,
 * when the ad shows and when it closes.
 */
package com.ss.union.sdk.ad_mediation.splash;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.ss.union.login.sdk.report.LoginSdkReporter;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;

import java.util.Objects;

public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {

    private TTFullVideoAd ttFullVideoAd;
    /**
     * Set by setInteractionCallback and read by every posted event; it must be non-null before
     * showing.
     */
    private InteractionCallback interactionCallback;

    FullScreenVideoAdImpl(TTFullVideoAd ttFullVideoAd) {
        this.ttFullVideoAd = ttFullVideoAd;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return this.ttFullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        this.ttFullVideoAd.destroy();
    }

    @MainThread
    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showFullScreenVideoAd()");
        // The null check runs before the thread hop, so a missing callback throws
        // NullPointerException on the calling thread rather than later on the main thread.
        Objects.requireNonNull(this.interactionCallback, "must set InteractionCallback before call show");
        // Off the main thread the call is reposted to MainHandler and this call returns; the
        // reposted call passes the null check again.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告展示调用，检测未通过", DetectionTypes.ResultState.PASS);
        this.ttFullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                // Each event is posted to MainHandler rather than called directly, so the caller's
                // callback runs on the main thread after this handler returns, whatever thread the
                // mediation SDK used.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onFullVideoAdShow();
                    }
                });
                // Show and close each send their own report through LoginSdkReporter, tagged
                // union_full, next to the posted callback.
                LoginSdkReporter.report("ad_show_callback", null, "union_full", 1);
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告展示成功回调，检测未通过", DetectionTypes.ResultState.PASS);
            }

            @Override
            public void onFullVideoAdClick() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onFullVideoAdClosed();
                    }
                });
                LoginSdkReporter.report("ad_close", null, "union_full", -1);
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告关闭回调，检测未通过", DetectionTypes.ResultState.PASS);
            }

            @Override
            public void onVideoComplete() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onSkippedVideo();
                    }
                });
            }
        });
        // ad_show is reported right after showFullAd is requested, whether or not the show
        // callback ever fires.
        LoginSdkReporter.report("ad_show", null, "union_full", -1);
    }


}
