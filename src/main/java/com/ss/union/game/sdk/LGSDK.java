/*
 * Static entry point of the SDK that gates most calls on a single init flag and forwards them to
 * feature managers such as GameSdkConfig, VideoShareManager and FloatViewManager. init and
 * initWithApplication hand startup to SdkInitManager and ApplicationInitializer. The flag is only
 * set by sdkInitSuccess, which also runs the callbacks queued by addSdkInitCallback. Before the
 * flag is set, gated calls log an error and then either return a neutral value (false, -1, or a
 * result with errno -204) or report -204 through the caller's callback. Service getters, music,
 * crash reporting and generateSign skip the gate; generateSign builds a signed payment JSON
 * string.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.gamecommon.AppConstant;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.floatUtil.FloatViewManager;
import com.ss.union.gamecommon.util.SignUtil;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.LGGlobalLoginCallback;
import com.ss.union.login.sdk.callback.LGPayCallback;
import com.ss.union.login.sdk.callback.LGPaySupportCallback;
import com.ss.union.login.sdk.callback.LGPrivacyPolicyCallback;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;
import com.ss.union.login.sdk.callback.LGSplashBrandEffectListener;
import com.ss.union.login.sdk.callback.LGUserFeedbackCallback;
import com.ss.union.sdk.ad.LGAdManager;
import com.ss.union.sdk.ad.impl.AdManagerImpl;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.splash.MediationAdServiceImpl;
import com.ss.union.sdk.article.base.ApmInsightHelper;
import com.ss.union.sdk.article.base.SensitiveWordChecker;
import com.ss.union.sdk.article.base.config.ArticleConfig;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.common.media.music.BackgroundMusicPlayer;
import com.ss.union.sdk.customer_system.CustomerSystemManager;
import com.ss.union.sdk.customer_system.ICustomerSystemService;
import com.ss.union.sdk.debug.DebugHelper;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.DetectionStage;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes.ResultState;
import com.ss.union.sdk.init.task.InitSuccessNotifier;
import com.ss.union.sdk.mail.MailManager;
import com.ss.union.sdk.mail.api.MailApi;
import com.ss.union.sdk.push.PushManager;
import com.ss.union.sdk.push.callback.IPushService;
import com.ss.union.sdk.realname.LGRealNameManager;
import com.ss.union.sdk.realname.RealNameVerifier;
import com.ss.union.sdk.redeemcode.RedemptionCodeManager;
import com.ss.union.sdk.redeemcode.RedemptionCodeService;
import com.ss.union.sdk.splash_effect.SplashEffectManager;
import com.ss.union.sdk.videoshare.VideoShareManager;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.callback.LGHighQualityVideoShareCallback;
import com.ss.union.sdk.videoshare.callback.LGScreenRecordCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.dto.enums.LGScreenRecordOperate;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;
import com.ss.union.sdk.videoshare.result.LGScreenRecordResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LGSDK {

    /**
     * Shared login listener. The loginNormal, switchAccount and visitorBindAccount gates report
     * their not-initialized failure through it, and they skip that report when it is null.
     */
    private static LGGlobalLoginCallback globalLoginCallback;
    /**
     * Read by nearly every entry point without locking; volatile makes the write in sdkInitSuccess
     * visible to those readers on any thread. The shown code only ever sets it to true.
     */
    private static volatile boolean isSdkInitSuccess = false;
    /**
     * Holds callbacks registered while init is pending; sdkInitSuccess runs them in insertion
     * order and then empties the list. Both methods touch it under the class lock.
     */
    private static List<LGSdkInitCallback> sdkInitCallbacks = new ArrayList<>();

    @SuppressWarnings("unused")
    public static LGGlobalLoginCallback getGlobalLoginCallback() {
        return globalLoginCallback;
    }

    public static void setGlobalLoginCallback(LGGlobalLoginCallback callback) {
        globalLoginCallback = callback;
    }

    public static boolean checkSupDouYinShare(Context context) {
        // Returns false before init instead of querying VideoShareManager, so a false result alone
        // does not say whether sharing is unsupported or the SDK is simply not ready.
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return false;
        }
        return VideoShareManager.isDouYinShareSupported(context);
    }

    public static void douYinShare(LGDouYinShareCallback douYinShareCallback, LGDouYinShareDTO shareDTO) {
        // Argument checks run before the init check and throw, so a null DTO, callback or activity
        // fails loudly even before init. Only when they pass is the not-ready case reported
        // through onFail with errno -204.
        if (shareDTO == null) {
            throw new IllegalStateException("shareDTO can't be null, please init");
        }
        if (douYinShareCallback == null) {
            throw new IllegalStateException("douYinShareCallback can't be null, please init");
        }
        if (shareDTO.activity == null) {
            throw new IllegalStateException("shareDTO.activity can't be null");
        }

        if (!isSdkInitSuccess) {
            LGDouYinShareResult douYinShareResult = new LGDouYinShareResult();
            douYinShareResult.setErrno(-204);
            douYinShareCallback.onFail(douYinShareResult);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }

        VideoShareManager.getInstance().share(douYinShareCallback, shareDTO);
    }

    public static void quickShareToDouYin(Activity context, LGDouYinShareDTO shareDTO, LGDouYinShareCallback douYinShareCallback) {
        // Same check order as douYinShare, but the activity is passed separately and the work goes
        // to GameSdkConfig rather than VideoShareManager.
        if (context == null) {
            throw new IllegalStateException("shareDTO.activity can't be null");
        }
        if (shareDTO == null) {
            throw new IllegalStateException("shareDTO can't be null, please init");
        }
        if (douYinShareCallback == null) {
            throw new IllegalStateException("douYinShareCallback can't be null, please init");
        }

        if (!isSdkInitSuccess) {
            LGDouYinShareResult douYinShareResult = new LGDouYinShareResult();
            douYinShareResult.setErrno(-204);
            douYinShareCallback.onFail(douYinShareResult);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }

        GameSdkConfig.getInstance().quickShareToDouYin(context, shareDTO, douYinShareCallback);
    }

    public static void highQualityVideoShare(Activity activity, LGHighQualityVideoShareCallback callback) {
        // The callback is checked before the activity. Before init the failure is delivered as
        // code -204 plus a message, not as a result object.
        if (callback == null) {
            throw new IllegalStateException("LGHighQualityVideoShareCallback can't be null, please init");
        }
        if (activity == null) {
            throw new IllegalStateException("shareDTO.activity can't be null");
        }

        if (!isSdkInitSuccess) {
            callback.onFail(-204, "SDK还未初始化完成");
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().highQualityVideoShare(activity, callback);
    }

    public static String getSDKVersion() {
        // Joins the SDK's own version constant and the ad SDK's version with " - ". It calls
        // TTAdSdk directly and does not consult the init flag.
        return AppConstant.LG_SDK_VERSION_CODE + " - " + TTAdSdk.getAdManager().getSDKVersion();
    }

    public static LGScreenRecordResult checkSupScreenRecord() {
        // Before init this returns a new result with errno -204 rather than null, so callers can
        // always read the errno.
        if (!isSdkInitSuccess) {
            LGScreenRecordResult result = new LGScreenRecordResult();
            result.setErrno(-204);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return result;
        }
        return VideoShareManager.checkScreenRecordSupport();
    }

    public static void screenRecordOperate(Activity activity, LGScreenRecordOperate operate, LGScreenRecordCallback callback) {
        // Unlike the share methods, a null callback is tolerated here; the not-initialized case is
        // then only logged.
        if (!isSdkInitSuccess) {
            LGScreenRecordResult result = new LGScreenRecordResult();
            result.setErrno(-204);
            if (callback != null) {
                callback.onFail(result);
            }
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        VideoShareManager.getInstance().operateScreenRecord(activity, operate, callback);
    }

    public static void initWithApplication(Application application) {
        ApplicationInitializer.init(application);
    }

    public static void init(Context context, LGConfig lgConfig) {
        // Both arguments are checked eagerly with NullPointerException before SdkInitManager takes
        // over. This method does not set the init flag itself; only sdkInitSuccess does.
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        if (lgConfig == null) {
            throw new NullPointerException("config is null");
        }

        SdkInitManager.init(context, lgConfig);
    }

    public static void create(final Activity activity, int x, final int y) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can't pass null object");
        }
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        // Float view creation has to happen on the UI thread. On the main thread it runs at once;
        // otherwise it is posted with runOnUiThread, so the method returns before the view exists.
        if (isMainThread()) {
            FloatViewManager.create(activity, x, y);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.create(activity, x, y);
            }
        });
    }

    public static void destroy() {
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        // Before init this is a no-op, so any float view created earlier stays in place.
        FloatViewManager.destroy();
    }

    private static boolean isMainThread() {
        // The current thread is the UI thread exactly when it is the thread owned by the main
        // looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Not gated: the ad manager can be obtained before init finishes.
     */
    public static LGAdManager getAdManager() {
        return AdManagerImpl.getInstance();
    }

    public static void requestPermissionIfNecessary(Context context) {
        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
    }

    /**
     * 登录
     */
    public static void loginNormal(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }
        // Before init, the global listener gets -204 with 1 as the second argument (switchAccount
        // passes 3 and visitorBindAccount passes 2). A FAIL result is also recorded for the
        // ACCOUNT detection stage.
        if (!isSdkInitSuccess) {
            if (globalLoginCallback != null) {
                globalLoginCallback.onFail(new LGException(-204, "SDK还未初始化完成"), 1);
            }
            AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.FAIL);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        // The success path records PASS for the same stage before login starts, so the detection
        // tracker sees every call either way.
        AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.PASS);
        GameSdkConfig.getInstance().login(activity);
    }

    /**
     * 切换帐号
     */
    public static void switchAccount(Activity activity) {
        // Mirrors loginNormal, including the null-activity check and the detection reports.
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null.");
        }
        if (!isSdkInitSuccess) {
            if (globalLoginCallback != null) {
                globalLoginCallback.onFail(new LGException(-204, "SDK还未初始化完成"), 3);
            }
            AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.FAIL);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.PASS);
        GameSdkConfig.getInstance().switchAccount(activity);
    }

    /**
     * 游客绑定
     */
    public static void visitorBindAccount(Activity activity) {
        // Unlike loginNormal and switchAccount, there is no null check on activity here; it is
        // passed to GameSdkConfig as given.
        if (!isSdkInitSuccess) {
            if (globalLoginCallback != null) {
                globalLoginCallback.onFail(new LGException(-204, "SDK还未初始化完成"), 2);
            }
            AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.FAIL);
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        AutomaticDetection.getResultTracker().report(DetectionStage.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", ResultState.PASS);
        GameSdkConfig.getInstance().visitorBindAccount(activity);
    }

    /**
     * 判断当前帐号是否游客帐号
     */
    public static boolean isVisitor() {
        // Before init this reports false, which is the same answer as for a non-visitor account.
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return false;
        }
        return GameSdkConfig.getInstance().isVisitor();
    }

    public static LGRealNameManager getRealNameManager() {
        return RealNameVerifier.getInstance();
    }

    public static void queryPaySupport(Context context, long amount, LGPaySupportCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("activity == null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback == null.");
        }
        // The amount is validated before the init state. For example, amount 0 gets code 4 even
        // when the SDK is not initialized, and only a positive amount can reach the -204 branch.
        if (amount <= 0) {
            callback.onResponse(4, "输入金额必须大于0");
            return;
        }
        if (!isSdkInitSuccess) {
            callback.onResponse(-204, "SDK还未初始化完成");
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().queryPaySupport(context, amount, callback);
    }

    public static void tryPay(Activity activity, String payInfo, LGPayCallback payCallback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null.");
        }
        if (payCallback == null) {
            throw new IllegalArgumentException("payCallback == null.");
        }
        // payInfo is neither checked nor altered here; it goes to GameSdkConfig exactly as passed.
        if (!isSdkInitSuccess) {
            payCallback.onPayResult(-204, "SDK还未初始化完成");
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().tryPay(activity, payInfo, payCallback);
    }

    public static void playBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().play();
    }

    public static void stopBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().stop();
    }

    /**
     * 生成支付信息
     *
     * @param openId           用户唯一标识
     * @param orderNo          订单号
     * @param subject          商品名称
     * @param totalAmount      总金额
     * @param notifyUrl        支付结果回调地址
     * @param productId        商品唯一标识
     * @param body             商品描述
     * @param tradeTime        交易时间
     * @param validTime        有效期时间
     * @param customCallbackInfo 自定义回调信息
     * @param signType         签名方式
     * @param signKey          签名key
     */
    public static String generateSign(
            @NonNull String openId,
            @NonNull String orderNo,
            @NonNull String subject,
            String totalAmount,
            @NonNull String notifyUrl,
            @NonNull String productId,
            String body,
            long tradeTime,
            int validTime,
            String customCallbackInfo,
            String signType,
            String signKey) {

        // Fields are added in a fixed order, and the optional sign is computed last over
        // everything added before it.
        JSONObject json = new JSONObject();
        try {
            // @NonNull is only an annotation; a null or empty value is silently left out of the
            // JSON instead of causing an error.
            if (!TextUtils.isEmpty(openId)) {
                json.put("open_id", openId);
            }
            if (!TextUtils.isEmpty(orderNo)) {
                json.put("order_no", orderNo);
            }
            if (!TextUtils.isEmpty(subject)) {
                json.put("subject", subject);
            }
            if (!TextUtils.isEmpty(totalAmount)) {
                // The amount string must be a whole number. For example, "100" is stored as the
                // long 100, while "1.50" throws NumberFormatException, which the catch below turns
                // into a null return.
                json.put("total_amount", Long.parseLong(totalAmount));
            }
            if (!TextUtils.isEmpty(notifyUrl)) {
                json.put("notify_url", notifyUrl);
            }
            if (!TextUtils.isEmpty(productId)) {
                json.put("product_id", productId);
            }
            // body, custom_callback_info and sign_type are always present: empty input becomes an
            // empty string, or "MD5" for sign_type.
            if (!TextUtils.isEmpty(body)) {
                json.put("body", body);
            } else {
                json.put("body", "");
            }
            // Non-positive values fall back to defaults. For example, tradeTime 0 becomes the
            // current epoch milliseconds and validTime -5 becomes 600.
            json.put("trade_time", tradeTime > 0 ?
                    tradeTime : System.currentTimeMillis());
            json.put("valid_time", validTime > 0 ?
                    validTime : 600);
            if (!TextUtils.isEmpty(customCallbackInfo)) {
                json.put("custom_callback_info", customCallbackInfo);
            } else {
                json.put("custom_callback_info", "");
            }
            if (!TextUtils.isEmpty(signType)) {
                json.put("sign_type", signType);
            } else {
                json.put("sign_type", "MD5");
            }
            // The sign is computed from the object before "sign" is added, so the sign field is
            // not part of its own input. An empty key leaves the JSON unsigned.
            if (!TextUtils.isEmpty(signKey)) {
                json.put("sign", SignUtil.sign(json, signKey));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    public static ArrayList<String> getPaths() {
        // Returns a new, always empty list on every call.
        return new ArrayList<>();
    }

    public static void startBrowser(Activity activity, String url) {
        // Before init, browser launch and the feedback, ad-personalization and sensitive-word
        // calls below only log; no callback is told.
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().startBrowser(activity, url);
    }

    public static void openUserFeedback(Activity activity, LGUserFeedbackCallback callback) {
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().openUserFeedback(activity, callback);
    }

    /**
     * Specify whether to enable personalization related
     * @param block true disable personalization, false enable personalization
     */
    public static void blockPersonalizedAds(boolean block) {
        if (!isSdkInitSuccess) {
            Log.e("LGSDK", "SDK has not yet been initialized");
            return;
        }
        GameSdkConfig.getInstance().blockPersonalizedAds(block);
    }

    public static void setPrivacyPolicyCallback(LGPrivacyPolicyCallback callback) {
        SdkInitManager.getInstance().setPrivacyPolicyCallback(callback);
    }

    /**
     * A null callback is ignored. After init the callback runs immediately on the calling thread
     * while the class lock is held; before init it is queued for sdkInitSuccess.
     */
    public synchronized static void addSdkInitCallback(LGSdkInitCallback sdkInitCallback) {
        if (sdkInitCallback != null) {
            if (isSdkInitSuccess) {
                sdkInitCallback.onInitSuccess();
            } else {
                sdkInitCallbacks.add(sdkInitCallback);
            }
        }
    }

    /**
     * Package-private. InitSuccessNotifier runs before the flag is set, and the queue is then
     * drained under the lock, so a concurrent addSdkInitCallback either lands in the queue before
     * the drain or waits and sees the flag as true. A callback that calls addSdkInitCallback from
     * inside onInitSuccess re-enters the lock and is invoked at once.
     */
    synchronized static void sdkInitSuccess() {
        InitSuccessNotifier.notifyInitSuccess();
        isSdkInitSuccess = true;

        if (sdkInitCallbacks != null) {
            for (LGSdkInitCallback sdkInitCallback : sdkInitCallbacks) {
                if (sdkInitCallback != null) {
                    sdkInitCallback.onInitSuccess();
                }
            }
            // Clearing after the loop keeps each queued callback to a single call, because later
            // registrations bypass the list.
            sdkInitCallbacks.clear();
        }
    }

    /**
     * Synchronized like the writer in sdkInitSuccess and addSdkInitCallback, so a callback is
     * either queued before the queue runs or called at once.
     */
    public synchronized static boolean isSdkInitSuccess() {
        return isSdkInitSuccess;
    }

    /**
     * The push, mail and customer-system getters are not gated and return their managers'
     * singletons even before init.
     */
    public static IPushService getPushService() {
        return PushManager.getInstance();
    }

    public static MailApi getMailManager() {
        return  MailManager.getInstance();
    }

    public static ICustomerSystemService getCustomerSystemService() {
        return CustomerSystemManager.getInstance();
    }

    /**
     * 调试模式下主动触发测试 crash
     */
    public static void triggerCrash() {
        // Throws only when both the debug flag and the test-crash setting are on; otherwise the
        // call does nothing.
        if (DebugHelper.isDebug && ArticleConfig.isTestCrashEnabled()) {
            throw new NullPointerException("test crash");
        }
    }

    public static void reportException(String exceptionName, String exceptionDetail) {
        // Forwards straight to ApmInsightHelper with no init check or argument validation.
        ApmInsightHelper.reportCustomCrash(exceptionName, exceptionDetail);
    }

    public static void addApmTags(String tagName, String tagIfo) {
        ApmInsightHelper.putCustomParam(tagName,tagIfo);
    }

    public static void showSdkVersion(Activity activity) {
        Navigator.DialogUtil.showSdkVersionDialog(activity);
    }

    public static void onEventV3(String event, String params) {
        try {
            // params must be the text of a JSON object. If parsing fails, the error is printed and
            // the event is dropped rather than sent without parameters.
            AppLog.onEventV3(event, new JSONObject(params));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static LGMediationAdService getMediationAdService() {
        return MediationAdServiceImpl.getInstance();
    }

    public static RedemptionCodeService getRedemptionService() {
        return RedemptionCodeManager.getInstance();
    }

    public static int verifySensitiveWords(String content) {
        // Returns -1 before init and logs through DebugLog rather than android.util.Log; after
        // init it returns whatever SensitiveWordChecker.verify produces.
        if (!isSdkInitSuccess) {
            DebugLog.error("LightGameLog", "please init sdk ...");
            return -1;
        }
        return SensitiveWordChecker.verify(content);
    }

    public static void playSplashBrandEffect(Context context, boolean autoClose, LGSplashBrandEffectListener listener) {
        // Not gated on init, so the splash effect can be played while startup is still running.
        SplashEffectManager.play(context, autoClose, listener);
    }
}
