/*
 * SDK facade the game calls after init. Account calls go to AccountManager and sharing calls go to
 * VideoShareManager. Pay queries go through requestStatus, which sends one parameter via
 * HttpRequester.requestJson to a url carrying the common parameters and turns the JSON answer into
 * a code and message. Each constructor call replaces the static instance, so getInstance returns
 * the object created last; SdkInitManager creates a new one on every init.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.callback.LGPayCallback;
import com.ss.union.login.sdk.callback.LGPaySupportCallback;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.login.sdk.callback.LGUserFeedbackCallback;
import com.ss.union.sdk.article.base.AbstractSdk;
import com.ss.union.sdk.article.base.AccountManager;
import com.ss.union.sdk.common.registry.CommonSdkRegistry;
import com.ss.union.sdk.videoshare.VideoShareManager;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.callback.LGHighQualityVideoShareCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;

import org.json.JSONObject;

/**
 * The SDK singleton, created by SdkInitManager; null before LGSDK.init.
 */
public class GameSdkConfig extends AbstractSdk {
    private static GameSdkConfig instance;

    GameSdkConfig(Context context, LGConfig config) {
        super(context, config);
        instance = this;
    }

    public static GameSdkConfig getInstance() {
        return instance;
    }

    /**
     * Read from CommonSdkRegistry, not from this object's config.
     */
    public String getAppId() {
        return CommonSdkRegistry.getAppId();
    }

    public String getAppName() {
        return getConfig().getAd_appName();
    }

    public void login(Activity activity) {
        AccountManager.getInstance().login(activity);
    }

    public void switchAccount(Activity activity) {
        AccountManager.getInstance().switchAccount(activity);
    }

    public void visitorBindAccount(Activity activity) {
        AccountManager.getInstance().bindVisitor(activity);
    }

    public boolean isVisitor() {
        return AccountManager.getInstance().isVisitor();
    }

    /**
     * GET with the amount as its decimal string; for example, 600 sends amount=600. The callback
     * gets 0 and the answer's message when the server's status is 0.
     */
    public void queryPaySupport(Context context, long amount, final LGPaySupportCallback callback) {
        requestStatus(false, LGApi.API_PAY_SUPPORT, new RequestParam("amount", String.valueOf(amount)), new StatusCallback() {
            @Override
            public void onStatus(int code, String message) {
                callback.onResponse(code, message);
            }
        });
    }

    /**
     * The server creates the order from payInfo; the callback gets its status (0 once paid).
     */
    public void tryPay(Activity activity, String payInfo, final LGPayCallback callback) {
        // Sent as POST, so pay_info travels in the form body instead of the url.
        requestStatus(true, LGApi.API_PAY_ORDER, new RequestParam("pay_info", payInfo), new StatusCallback() {
            @Override
            public void onStatus(int code, String message) {
                callback.onPayResult(code, message);
            }
        });
    }

    public void quickShareToDouYin(Activity activity, LGDouYinShareDTO shareDTO, LGDouYinShareCallback callback) {
        VideoShareManager.getInstance().quickShare(activity, shareDTO, callback);
    }

    public void highQualityVideoShare(Activity activity, LGHighQualityVideoShareCallback callback) {
        VideoShareManager.getInstance().highQualityShare(activity, callback);
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing on the device can open the url.
     */
    public void startBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openUserFeedback(Activity activity, LGUserFeedbackCallback callback) {
        // Opens the feedback url through startBrowser; JsonBuilder has already added the common
        // parameters to it.
        startBrowser(activity, new JsonBuilder(LGApi.API_USER_FEEDBACK).toString());
    }

    public void blockPersonalizedAds(boolean block) {
        updatePersonalAdsType(block);
    }

    private interface StatusCallback {
        void onStatus(int code, String message);
    }

    /**
     * requestJson calls onSuccess only for status 0, so a success always maps to code 0 with the
     * answer's message. Errors keep their code, which is -1 for network, HTTP and parse failures.
     * Both paths reach the callback on the main thread through MainHandler.
     */
    private static void requestStatus(boolean post, String api, RequestParam param, final StatusCallback callback) {
        HttpRequester.getInstance().requestJson(post, new JsonBuilder(api).toString(), param, new LGSimpleHttpRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                callback.onStatus(0, json.optString("message"));
            }

            @Override
            public void onError(int code, String message) {
                callback.onStatus(code, message);
            }
        });
    }
}
