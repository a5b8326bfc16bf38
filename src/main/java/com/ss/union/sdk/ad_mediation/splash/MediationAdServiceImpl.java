/*
 * Loads four kinds of mediation ads (full-screen video, rewarded video, banner and splash) and
 * hands each loaded ad to the caller's listener, wrapped in an SDK-side type. Each loader follows
 * the same order. It refuses with error -204 when LGSDK reports init not done, passes the DTO
 * through CpsInjector.tryReplace, builds an AdSlot with AdSlotFactory, creates the mediation ad
 * object from the DTO's codeID, and starts the load. Mediation callbacks are re-posted to the main
 * looper so listener methods run on the main thread, while AutomaticDetection and LoginSdkReporter
 * reports run on the callback's own thread. Only the banner loader moves the whole load onto the
 * main thread first.
 */
package com.ss.union.sdk.ad_mediation.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.ss.union.cps.CpsInjector;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.login.sdk.report.LoginSdkReporter;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.ad_mediation.slot.AdSlotFactory;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;

public class MediationAdServiceImpl implements LGMediationAdService {
    /**
     * Created lazily by getInstance and the only field, so the loaders keep no shared state and
     * each load call stands alone.
     */
    private static MediationAdServiceImpl instance;

    public static MediationAdServiceImpl getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new MediationAdServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFullScreenVideoAd(final Activity activity, LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
        // The init failure is delivered synchronously on the caller's thread rather than posted,
        // and the listener is called only when non-null.
        if (!LGSDK.isSdkInitSuccess()) {
            if (listener != null) {
                listener.onError(-204, "SDK还未初始化完成");
            }
            AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告加载，检测未通过", DetectionTypes.ResultState.FAIL);
            return;
        }
        // The DTO is replaced before anything reads it, so the slot, the codeID for the ad object
        // and all reports use the replaced DTO.
        dto = CpsInjector.getInstance().tryReplace(dto);
        AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告加载，检测未通过", DetectionTypes.ResultState.PASS);
        AdSlot slot = AdSlotFactory.createFullScreenVideoSlot(dto);
        final String codeId = dto.codeID;
        AutomaticDetection.getStageTracker().saveDetail("聚合全屏视频广告位id", codeId);
        // The last reporter argument is 1 for a successful load callback, 0 for a failed one and
        // -1 for events with no outcome, such as this one.
        LoginSdkReporter.report("init_code_id", codeId, "union_full", -1);
        final TTFullVideoAd fullVideoAd = new TTFullVideoAd(activity, codeId);
        fullVideoAd.loadFullAd(slot, new TTFullVideoAdLoadCallback() {
            // One Handler per load, bound to the main looper; every listener call below goes
            // through it, so the game receives them on the main thread whatever thread the
            // mediation SDK calls back on.
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFullVideoLoadFail(final AdError error) {
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告加载成功回调，检测未通过", DetectionTypes.ResultState.FAIL);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error.code, error.message);
                    }
                });
                // Made on the callback thread right after posting, so it may be recorded before
                // the posted onError has run.
                LoginSdkReporter.report("ad_load_callback", codeId, "union_full", 0);
            }

            @Override
            public void onFullVideoAdLoad() {
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "全屏视频广告加载成功回调，检测未通过", DetectionTypes.ResultState.PASS);
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadFullScreenVideoAd() AdLoaded" );
                LoginSdkReporter.report("ad_load_callback", codeId, "union_full", 1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(fullVideoAd));
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadFullScreenVideoAd() Cached" );
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new FullScreenVideoAdImpl is built here and in onFullVideoAdLoad, so
                        // the loaded and cached callbacks hand the listener two different wrapper
                        // objects around the same TTFullVideoAd.
                        listener.onFullVideoCached(new FullScreenVideoAdImpl(fullVideoAd));
                    }
                });
            }
        });
        // Reported only after loadFullAd has returned, so this event follows the load request
        // instead of preceding it.
        LoginSdkReporter.report("ad_load", codeId, "union_full", -1);
    }

    @Override
    public void loadRewardVideoAd(final Activity activity, LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener listener) {
        if (!LGSDK.isSdkInitSuccess()) {
            listener.onError(-204, "SDK还未初始化完成");
            AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告加载，检测未通过", DetectionTypes.ResultState.FAIL);
            return;
        }
        dto = CpsInjector.getInstance().tryReplace(dto);
        AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告加载，检测未通过", DetectionTypes.ResultState.PASS);
        AdSlot slot = AdSlotFactory.createRewardVideoSlot(dto);
        final String codeId = dto.codeID;
        AutomaticDetection.getStageTracker().saveDetail("聚合激励视频广告位id", codeId);
        LoginSdkReporter.report("init_code_id", codeId, "union_reward", -1);
        final TTRewardAd ad = new TTRewardAd(activity, codeId);
        // The wrapper is built once before loading, so onRewardVideoAdLoad and onRewardVideoCached
        // both hand the listener this same instance, unlike the full-screen loader.
        final RewardVideoAdWrapper rewardVideoAd = new RewardVideoAdWrapper(ad);
        ad.loadRewardAd(slot, new TTRewardedAdLoadCallback() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onRewardVideoLoadFail(final AdError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error.code, error.message);
                    }
                });
                LoginSdkReporter.report("ad_load_callback", codeId, "union_reward", 0);
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告加载成功回调，检测未通过", DetectionTypes.ResultState.FAIL);
            }

            @Override
            public void onRewardVideoAdLoad() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() AdLoaded" );
                LoginSdkReporter.report("ad_load_callback", codeId, "union_reward", 1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() 网络完毕 准备回调");
                        listener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                });
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "激励视频广告加载成功回调，检测未通过", DetectionTypes.ResultState.PASS);
            }

            @Override
            public void onRewardVideoCached() {
                DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() Cached" );
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("LightGameLog", "fun_ad 网盟广告", "loadRewardVideoAd() 缓存完毕 准备回调");
                        listener.onRewardVideoCached(rewardVideoAd);
                    }
                });
            }
        });
        LoginSdkReporter.report("ad_load", codeId, "union_reward", -1);
    }

    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        // dto and dto.expectedImageSize are read here before the thread check, so a null in either
        // throws on the caller's thread before any hop to the main thread.
        LogUtil.log("LGUnifyAdManagerImpl", "loadBannerAd " + dto.expectedImageSize.width + " " + dto.expectedImageSize.height);
        // The init check, CPS replacement and load run only on the main looper's thread. Other
        // threads re-enter through MainHandler and return, so the -204 error is also delivered
        // on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.log("LGUnifyAdManagerImpl", "loadBannerAd switch main thread");
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(activity, dto, listener);
                }
            });
            return;
        }
        // Because of the hop above, this check and the -204 error always run on the main thread.
        if (!LGSDK.isSdkInitSuccess()) {
            LogUtil.log("LGUnifyAdManagerImpl", "loadBannerAd sdk not init success");
            listener.onError(-204, "SDK还未初始化完成");
            return;
        }
        // Held in a final local because the load callback passes the replaced DTO, not the
        // original, to BannerAdImpl together with the view.
        final LGMediationAdNativeBannerAdDTO bannerDto = CpsInjector.getInstance().tryReplace(dto);
        AutomaticDetection.getStageTracker().saveDetail("穿山甲banner广告位id", bannerDto.codeID);
        AdSlot slot = AdSlotFactory.createNativeBannerSlot(bannerDto);
        final TTBannerView view = new TTBannerView(activity, bannerDto.codeID);
        // Refresh time and the close-button flag come from the replaced DTO and are set on the
        // view before loadAd is called.
        view.setRefreshTime(bannerDto.refreshTime);
        view.setAllowShowCloseBtn(bannerDto.allowShowCloseBtn);
        view.loadAd(slot, new TTAdBannerLoadCallBack() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onAdFailedToLoad(final AdError adError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = adError.code;
                        String message = adError.message;
                        // A null error message becomes an empty string, so onError never receives
                        // a null message from this path.
                        if (message == null) {
                            message = "";
                        }
                        LogUtil.log("LGUnifyAdManagerImpl", "loadBannerAd error " + code + " " + message);
                        listener.onError(code, message);
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("LGUnifyAdManagerImpl", "loadBannerAd load success");
                        listener.onBannerAdLoad(new BannerAdImpl(view, bannerDto));
                    }
                });
            }
        });
    }

    @Override
    public void loadSplashAd(final Activity activity, LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        // Splash init failure goes to the listener only; unlike the two video loaders, no
        // detection result is recorded for it.
        if (!LGSDK.isSdkInitSuccess()) {
            listener.onError(-204, "SDK还未初始化完成");
            return;
        }
        dto = CpsInjector.getInstance().tryReplace(dto);
        AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "开屏广告加载，检测未通过", DetectionTypes.ResultState.PASS);
        AutomaticDetection.getStageTracker().saveDetail("穿山甲开屏广告位id", dto.codeID);
        AdSlot slot = AdSlotFactory.createSplashSlot(dto);
        final TTSplashAd splashAd = new TTSplashAd(activity, dto.codeID);
        PangleNetworkRequestInfo info = null;
        // TextUtils.isEmpty is true for null or zero-length, so a missing defaultAdRitId leaves
        // info null; otherwise the configured app id and that id form the default request passed
        // to loadAd.
        if (!TextUtils.isEmpty(dto.defaultAdRitId)) {
            info = new PangleNetworkRequestInfo(GameSdkConfig.getInstance().getAppId(), dto.defaultAdRitId);
        }
        splashAd.loadAd(slot, info, new TTSplashAdLoadCallback() {
            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onSplashAdLoadFail(final AdError adError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = adError.code;
                        String message = adError.message;
                        // Same null-to-empty rule for the error message as the banner loader.
                        if (message == null) {
                            message = "";
                        }
                        listener.onError(code, message);
                    }
                });
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.ResultState.FAIL);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // SplashAdImpl wraps the TTSplashAd created above, which the success
                        // callback captures.
                        listener.onSplashAdLoad(new SplashAdImpl(splashAd));
                    }
                });
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.ResultState.PASS);
            }

            @Override
            public void onAdLoadTimeout() {
                // The timeout path calls listener.onTimeout rather than onError and records a FAIL
                // result, the same as a load failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
                AutomaticDetection.getResultTracker().report(DetectionTypes.DetectionStage.AD, "开屏广告加载成功回调，检测未通过", DetectionTypes.ResultState.FAIL);
            }
        }, dto.timeOut);
    }
}
