/*
 * Forwards a loaded TTRewardAd to the game: readiness and destroy go straight to the mediation ad,
 * and each show registers a new TTRewardedAdListener that relays every event to the caller's
 * InteractionCallback. setInteractionCallback must come before showRewardVideoAd, which first
 * moves itself onto the main thread and then starts the show. Show, close and video-error events
 * are also sent to LoginSdkReporter, and the show call, show event and close event record
 * detection results.
 */
package com.ss.union.sdk.ad_mediation.splash;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.MainThread;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.login.sdk.report.LoginSdkReporter;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

import java.util.Objects;

/**
 * Adapts a TTRewardAd to LGMediationAdRewardVideoAd. Every show-time event is re-posted through
 * MainHandler, so the InteractionCallback is never called inline from the mediation listener.
 */
public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {
    /**
     * Set once in the package-private constructor, so only code in this package creates wrappers
     * around an ad.
     */
    private TTRewardAd ad;
    /**
     * Each posted task reads this field when it runs, not when the event arrives, so replacing the
     * callback after a show redirects events that are still queued.
     */
    private InteractionCallback interactionCallback;

    RewardVideoAdWrapper(TTRewardAd ad) {
        this.ad = ad;
    }

    @Override
    public void setInteractionCallback(final InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    @MainThread
    public void showRewardVideoAd(final Activity activity) {
        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "showRewardVideoAd()");
        // Checked before the thread hop, so a missing callback throws NullPointerException with
        // this message on the caller's thread rather than later inside a posted task.
        Objects.requireNonNull(interactionCallback, "must set InteractionCallback before showRewardVideoAd");
        // The ad is only shown on the main looper's thread. Any other thread re-enters this method
        // through MainHandler and returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
            return;
        }

        // Reached only on the main thread, so the detection report, the show call and the final
        // report all run there.
        AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告展示调用，检测未通过", DetectionTypes.ResultState.PASS);
        ad.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdShow();
                    }
                });
                // Show-time reports pass a null code id; the last argument is 1 here for a shown
                // ad and 0 in onVideoError.
                LoginSdkReporter.report("ad_show_callback", null, "union_reward", 1);
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告展示成功回调，检测未通过", DetectionTypes.ResultState.PASS);
            }

            @Override
            public void onRewardClick() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdClosed();
                    }
                });
                LoginSdkReporter.report("ad_close", null, "union_reward", -1);
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告关闭回调，检测未通过", DetectionTypes.ResultState.PASS);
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
                LoginSdkReporter.report("ad_show_callback", null, "union_reward", 0);
            }

            @Override
            public void onRewardVerify(final RewardItem rewardItem) {
                // The reward fields are read when the task runs.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The reward is passed on as three separate values: whether it was
                        // verified, the amount and the reward name.
                        interactionCallback.onRewardVerify(rewardItem.rewardVerify(), rewardItem.getAmount(), rewardItem.getRewardName());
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
        // Recorded once per show request, after showRewardAd has returned and before any posted
        // event task has had a chance to run.
        LoginSdkReporter.report("ad_show", null, "union_reward", -1);
    }
}
