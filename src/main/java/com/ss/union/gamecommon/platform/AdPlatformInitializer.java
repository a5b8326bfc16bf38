package com.ss.union.gamecommon.platform;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.sdk.article.base.AccountManager;

/**
 * Starts the analytics SDK and hands its device id on to the account manager.
 */
public class AdPlatformInitializer {
    public static void init(Context context, String appId, String channel, boolean enablePlay) {
        AppLog.init(context, appId, channel);
        // The device id is read right after AppLog.init and passed on even if it is still null.
        AccountManager.getInstance().onDeviceIdLoaded(AppLog.getDid());
    }
}
