/*
 * Starts the base SDK for an Application, then reads two on/off switches from the app's manifest
 * meta-data and uses them to decide whether push and the splash effect start. init must call
 * loadSwitches before the checks, because until then the static flags hold only their defaults
 * (push on, splash off).
 */
package com.ss.union.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.union.cps.CpsInjector;
import com.ss.union.cps.CpsLog;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.sdk.base.BaseSdk;
import com.ss.union.sdk.push.PushManager;
import com.ss.union.sdk.splash_effect.SplashEffectManager;

/**
 * 用于初始化Application中的一些内容，包括push的初始化
 *
 */

public class ApplicationInitializer {
    private static boolean pushEnabled = true;
    private static boolean splashEffectEnabled = false;

    public static void init(final Application app) {
        //初始化
        BaseSdk.init(app);
        loadSwitches(app);
        //push是否开启
        if (pushEnabled && (!CpsInjector.getInstance().isEnable() || CpsInjector.getInstance().isPushEnable())) {
            CpsLog.logDebug("开始初始化push!!!!!!!!!!!!!!!!!");
            PushManager.getInstance().init(app);
        }

        if (splashEffectEnabled) {
            // 开屏特效
            SplashEffectManager.init(app);
        }

    }

    private static void loadSwitches(Context context) {
        try {
            String pkg = context.getPackageName();
            // With no meta-data declared, info.metaData is null and the first read throws, so the
            // catch leaves both flags at their previous values.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            //push是否开启 默认true开启
            pushEnabled = info.metaData.getBoolean("lg_push_mark", true);
            //开屏特效开关 默认false关闭
            splashEffectEnabled = info.metaData.getBoolean("lg_splash_effect_mark", false);
            LogUtil.d("LGApplication", "push开关:" + pushEnabled);
            LogUtil.d("LGApplication", "开屏特效开关:" + splashEffectEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
