package com.ss.union.sdk.init.task;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.gamecommon.PriorityTask;
import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.upgrade.tracking.UpgradeTracker;

import org.json.JSONObject;

/**
 * Starts the work that follows a successful init: the update check, which opens the upgrade
 * prompt when the platform server offers a newer version.
 */
public class InitSuccessNotifier {

    public static void notifyInitSuccess() {
        new PriorityTask() {
            @Override
            public void run() {
                checkUpdate();
            }
        }.submit();
    }

    private static void checkUpdate() {
        try {
            UpgradeTracker.reportUpdateRequest();
            JSONObject json = new JSONObject(HttpRequester.getInstance()
                    .get(new JsonBuilder(LGApi.API_UPDATE_CHECK).toString(), null));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("status", -1) != 0 || data == null || !data.optBoolean("has_update")) {
                return;
            }
            final Bundle args = new Bundle();
            args.putBoolean("key_is_force", data.optBoolean("is_force"));
            args.putString("key_content", data.optString("content"));
            args.putString("key_type", data.optString("type"));
            args.putString("key_url", data.optString("url"));
            args.putString("key_new_version", data.optString("new_version"));
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = AppLifecycle.getResumedActivity();
                    if (activity != null) {
                        Navigator.DialogUtil.showAppUpgrade(activity, args);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "update check failed: " + e);
        }
    }
}
