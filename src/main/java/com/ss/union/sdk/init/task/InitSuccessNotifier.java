/*
 * After recording the request with UpgradeTracker, sends an update check and turns its reply into
 * arguments for the upgrade page that Navigator opens. Failures are only logged.
 */
package com.ss.union.sdk.init.task;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.upgrade.tracking.UpgradeTracker;

import org.json.JSONObject;

/**
 * Starts the work that follows a successful init: the update check, which opens the upgrade
 * prompt when the platform server offers a newer version.
 */
public class InitSuccessNotifier {

    public static void notifyInitSuccess() {
        // The request is recorded before the check is sent, whether or not the check later
        // succeeds.
        UpgradeTracker.reportUpdateRequest();
        HttpRequester.getInstance().requestJson(false, new JsonBuilder(LGApi.API_UPDATE_CHECK).toString(), null,
                new LGSimpleHttpRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        // The resumed activity is read when the reply arrives, not when the check
                        // starts, so the prompt opens on whatever screen is in front at that
                        // moment.
                        Activity activity = AppLifecycle.getResumedActivity();
                        // No prompt opens when the reply lacks data, has_update is false or
                        // absent, or no activity is resumed.
                        if (data == null || !data.optBoolean("has_update") || activity == null) {
                            return;
                        }
                        Bundle args = new Bundle();
                        // Each reply field is copied under a key_* name; an absent is_force
                        // becomes false.
                        args.putBoolean("key_is_force", data.optBoolean("is_force"));
                        args.putString("key_content", data.optString("content"));
                        args.putString("key_type", data.optString("type"));
                        args.putString("key_url", data.optString("url"));
                        args.putString("key_new_version", data.optString("new_version"));
                        Navigator.DialogUtil.showAppUpgrade(activity, args);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DebugLog.log("LightGameLog", "update check failed: " + code + " " + message);
                    }
                });
    }
}
