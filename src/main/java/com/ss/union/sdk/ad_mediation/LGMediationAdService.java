package com.ss.union.sdk.ad_mediation;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdSplashAd;

public interface LGMediationAdService {
    /**
     * 加载信息流广告
     *
     * @param activity activity
     * @param bannerAd adDTO
     * @param listener 广告加载回调
     */
    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO bannerAd, MediationBannerAdListener listener);

    /**
     * 加载全屏视频广告
     *
     * @param activity              activity
     * @param fullScreenVideoAdData adDTO
     * @param listener              广告加载回调
     */
    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO fullScreenVideoAdData, MediationFullScreenVideoAdListener listener);

    /**
     * 加载激励视频广告
     *
     * @param activity            activity
     * @param rewardVideoData     adDTO
     * @param listener            广告加载回调
     */
    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO rewardVideoData, @NonNull MediationRewardVideoAdListener listener);

    /**
     * 加载开屏广告
     *
     * @param activity      activity
     * @param splashAdDto   AdDTO
     * @param listener      广告加载回调
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO splashAdDto, MediationSplashAdListener listener);

    /**
     * 广告加载接口 信息流广告
     */
    interface MediationBannerAdListener {

        /**
         * 广告加载失败
         *
         * @param code    code
         * @param message message
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 广告加载成功
         *
         * @param ad ad
         */
        @MainThread
        void onBannerAdLoad(LGMediationAdBannerAd ad);

    }

    /**
     * 广告加载接口 全屏视频广告
     */
    interface MediationFullScreenVideoAdListener {

        /**
         * 广告加载失败
         *
         * @param code    code
         * @param message message
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 广告数据加载成功
         */
        @MainThread
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        /**
         * 视频缓存成功
         */
        @MainThread
        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    /**
     * 广告加载接口 激励视频广告
     */
    interface MediationRewardVideoAdListener {

        /**
         * 广告加载失败
         *
         * @param code    code
         * @param message message
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 广告数据加载成功
         */
        @MainThread
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        /**
         * 视频缓存成功
         */
        @MainThread
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    /**
     * 广告加载接口 开屏广告
     */
    interface MediationSplashAdListener {
        /**
         * 开屏广告加载失败
         *
         * @param code    code
         * @param message message
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 开屏广告加载超时
         */
        @MainThread
        void onTimeout();

        /**
         * 开屏广告加载成功回调
         * 该接口调用于开屏广告加载后立即执行
         */
        @MainThread
        void onSplashAdLoad(LGMediationAdSplashAd mediationAdSplashAd);
    }
}
