/*
 * Sends login, switch and bind requests to the account endpoints and turns each JSON reply into an
 * LGUser or an LGException. login and switchAccount go through requestLogin, while bindVisitor
 * needs a current visitor account. All three end in send, whose reply handler stores the new user
 * and posts succeed or fail. The user field is written in the reply handler and read by callers,
 * hence volatile. getInstance returns null until setInstance has run.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.net.HttpCallback;
import com.ss.union.gamecommon.net.HttpError;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.util.DeviceUtil;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.LGGlobalLoginCallback;
import com.ss.union.login.sdk.model.LGUser;
import com.ss.union.sdk.base.BaseSdk;
import com.ss.union.sdk.base.thread.MainHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The player's account: login, switch and visitor bind through the platform server. Results go
 * to the game's global login callback on the main thread (type 1 login, 2 bind, 3 switch).
 */
public class AccountManager {
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_BIND = 2;
    private static final int TYPE_SWITCH = 3;

    private static AccountManager instance;

    /**
     * Notified by onDeviceIdLoaded; if it is null, the id is dropped.
     */
    private SdkListener listener;
    private final int loginMode;
    /**
     * When true, each failure also shows its message as a toast, as long as a context has been
     * attached.
     */
    private boolean showToast;
    private boolean showDefaultLogo;
    /**
     * Replaced by every login, switch and bind call; within this class it is used only for failure
     * toasts.
     */
    private Context context;
    /**
     * The last account the server returned: null until the first success, and null again right
     * after switchAccount.
     */
    private volatile LGUser user;

    public interface SdkListener {
        void onIdLoad(String did);
    }

    public AccountManager(SdkListener listener, int loginMode) {
        this.listener = listener;
        this.loginMode = loginMode;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public static void setInstance(AccountManager manager) {
        instance = manager;
    }

    public void setListener(SdkListener listener) {
        this.listener = listener;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShowDefaultLogo(boolean showDefaultLogo) {
        this.showDefaultLogo = showDefaultLogo;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public String getOaid() {
        // Read from the lg_account preferences, returning an empty string when it was never set;
        // BaseSdk needs a context before this is called.
        return prefs().getString("oaid", "");
    }

    public void setOaid(String oaid) {
        // apply writes to disk asynchronously, but a getOaid call right after it already returns
        // the new value.
        prefs().edit().putString("oaid", oaid).apply();
    }

    /**
     * Called once the analytics SDK knows the device id.
     */
    public void onDeviceIdLoaded(String did) {
        if (listener != null) {
            listener.onIdLoad(did);
        }
    }

    public void login(Context context) {
        attachContext(context);
        requestLogin(TYPE_LOGIN);
    }

    public void switchAccount(Context context) {
        attachContext(context);
        // Clearing the user first makes isVisitor report false and bindVisitor fail while the
        // switch is pending, and also after a failed switch.
        user = null;
        requestLogin(TYPE_SWITCH);
    }

    public void bindVisitor(Context context) {
        attachContext(context);
        LGUser current = user;
        // Binding requires a logged-in visitor; a null user or a normal account fails with code -2
        // and no request is sent.
        if (current == null || !current.isVisitor) {
            fail(new LGException(-2, "当前没有游客账号"), TYPE_BIND);
            return;
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("token", current.token));
        send(LGApi.API_ACCOUNT_BIND, params, TYPE_BIND);
    }

    public boolean isVisitor() {
        LGUser current = user;
        return current != null && current.isVisitor;
    }

    /**
     * Silent mode logs in as this device's visitor, normal mode with its normal account.
     */
    private void requestLogin(int type) {
        // With login disabled, the failure callback gets code -1 at once, without any network
        // call.
        if (loginMode == LGConfig.LoginMode.NO_USE_LOGIN) {
            fail(new LGException(-1, "未启用SDK登录"), type);
            return;
        }
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("device_id", DeviceUtil.getDeviceId()));
        // Every mode other than silent, including any value not listed, sends "normal".
        params.add(new RequestParam("login_type", loginMode == LGConfig.LoginMode.LOGIN_SILENT ? "visitor" : "normal"));
        send(LGApi.API_ACCOUNT_LOGIN, params, type);
    }

    private void send(String url, List<RequestParam> params, final int type) {
        HttpRequester.getInstance().request(new JsonBuilder(url).toString(), params, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs status 0 and a data object. Example:
                    // {"status":0,"data":{"open_id":"a","token":"t","is_visitor":true}} gives a
                    // visitor LGUser, {"status":5,"message":"m"} fails with code 5, and a missing
                    // status counts as -1.
                    if (json.optInt("status", -1) != 0 || data == null) {
                        fail(new LGException(json.optInt("status", -1), json.optString("message")), type);
                        return;
                    }
                    // Missing fields become empty strings or false rather than causing a failure.
                    LGUser account = new LGUser(data.optString("open_id"), data.optString("token"), data.optBoolean("is_visitor"));
                    // The user is stored before the callback is posted, so isVisitor and
                    // bindVisitor already see the new account when the game hears of the success.
                    user = account;
                    succeed(account, type);
                } catch (Exception e) {
                    // A reply that is not JSON fails with code -202 and the parser's message;
                    // String.valueOf turns a null message into "null".
                    fail(new LGException(-202, String.valueOf(e.getMessage())), type);
                }
            }

            @Override
            public void onError(HttpError error) {
                // Transport errors keep the HttpError's own code and message.
                fail(new LGException(error.getCode(), error.getMessage()), type);
            }
        });
    }

    private void succeed(final LGUser account, final int type) {
        // The game's callback runs on the main thread and is looked up when the result is
        // delivered; if none is registered then, the result is dropped.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LGGlobalLoginCallback callback = LGSDK.getGlobalLoginCallback();
                if (callback != null) {
                    callback.onSuccess(account, type);
                }
            }
        });
    }

    private void fail(final LGException e, final int type) {
        // The toast comes before the callback; with showToast false or no attached context, only
        // the callback fires.
        if (showToast && context != null) {
            ToastUtil.show(context, e.getMessage());
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LGGlobalLoginCallback callback = LGSDK.getGlobalLoginCallback();
                if (callback != null) {
                    callback.onFail(e, type);
                }
            }
        });
    }

    private SharedPreferences prefs() {
        // Uses the SDK's context rather than the attached one, so the preferences do not depend on
        // attachContext.
        return BaseSdk.getContext().getSharedPreferences("lg_account", Context.MODE_PRIVATE);
    }
}
