/*
 * Declares the ad entry points a game calls: loading feed-style express ads into a caller
 * listener, the deprecated step that renders one and attaches it to an activity, and the install
 * prompt shown on exit. It also declares the listener interfaces through which splash, native,
 * reward-video and full-screen-video load results come back. Each listener pairs an onError(code,
 * message) failure path with one success callback, and the splash listener also has onTimeout.
 */
package com.ss.union.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;
import com.ss.union.sdk.ad.type.LGFullScreenVideoAd;
import com.ss.union.sdk.ad.type.LGNativeAd;
import com.ss.union.sdk.ad.type.LGRewardVideoAd;

import java.util.List;

/**
 * 广告接口
 */
public interface LGAdManager {

    /**
     * 加载Feeds广告
     *
     * @param context  上下文
     * @param adSlot   广告信息对象
     * @param listener 广告监听器
     */
    void loadNativeExpressAd(@NonNull Context context, AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener listener);


    /**
     * 展示原生的feed广告
     */
    @Deprecated
    void showNativeExpressAd(@NonNull Activity context, TTNativeExpressAd ad, TTNativeExpressAd.ExpressAdInteractionListener interactionListener, TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback);


    /**
     * Offers an install prompt as the activity exits and returns whether the attempt succeeded;
     * exitInstallListener is told when the exit-install flow runs. AdManagerImpl returns false
     * without prompting until the SDK reports successful initialisation.
     */
    boolean tryShowInstallDialogWhenExit(Activity activity, LGExitInstallCallback exitInstallListener);

    /**
     * 开屏广告监听器
     */
    interface SplashAdListener {
        /**
         * 请求广告错误回调
         * 该接口调用于广告数据请求失败时调用，
         * 广告可能加载失败或者广告配置信息失败。
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 开屏广告加载超时回调
         */
        void onTimeout();

        /**
         * 开屏广告加载成功回调
         * 该接口调用于开屏广告加载后立即执行
         * 建议在该回调中进行广告交互事件的监听。
         */
        @MainThread
        void onSplashAdLoad(TTSplashAd ad);
    }

    /**
     * Receives native feed results: either an error code and message, or the loaded list of
     * LGNativeAd items whose views the caller adds to its own container.
     */
    interface NativeAdListener {
        /**
         * 广告加载出错回调
         * 当广告数据加载失败时调用
         *
         * @param code    错误代码
         * @param message 错误信息
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 信息流广告加载成功
         * 应该在该方法中将广告ad View获取并添加到广告视图容器中
         *
         * @param views 原生广告的结果列表
         */
        @MainThread
        void onNativeAdLoad(List<LGNativeAd> views);
    }

    /**
     * Reward-video counterpart: either an error, or the single loaded LGRewardVideoAd for the
     * caller to show later.
     */
    interface RewardVideoAdListener {
        /**
         * 激励视频加载出错
         * 当前视频异常，建议进行加载出错界面渲染
         *
         * @param code    错误代码
         * @param message 错误信息
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 激励模式视频加载完成回调
         *
         * @param ad 激励视频
         */
        @MainThread
        void onRewardVideoAdLoad(LGRewardVideoAd ad);
    }

    interface FullScreenVideoAdListener {
        /**
         * 全屏视频广告加载出错回调
         */
        @MainThread
        void onError(int code, String message);

        /**
         * 全屏视频广告加载成功回调
         */
        @MainThread
        void onFullScreenVideoAdLoad(LGFullScreenVideoAd ad);
    }
}
