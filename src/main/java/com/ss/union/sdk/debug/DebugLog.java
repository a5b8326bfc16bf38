/*
 * Thin logging wrappers over LogUtil and android Log, plus milestone methods that log how many
 * milliseconds have passed since init recorded the start time.
 */
package com.ss.union.sdk.debug;

import android.util.Log;

import com.ss.union.gamecommon.util.LogUtil;

/**
 * SDK debug log, including the elapsed time of each init milestone since {@link #init()}.
 */
public class DebugLog {
    private static long initStartTime;

    public static void init() {
        // Wall-clock start time. Milestones logged before init measure from 0 and print the whole
        // current epoch time.
        initStartTime = System.currentTimeMillis();
    }

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void log(String tag, String module, String msg) {
        LogUtil.d(tag, module + ": " + msg);
    }

    public static void error(String tag, String msg) {
        // Errors go straight to android Log, unlike the other methods, which go through LogUtil.
        Log.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void onThirdPartyInitStart() {
        logElapsed("third-party init start");
    }

    public static void onTtAdInitDone() {
        logElapsed("ad SDK init done");
    }

    public static void onUnifyAdInitDone() {
        logElapsed("mediation ad SDK init done");
    }

    public static void onThirdPartyInitDone() {
        logElapsed("third-party init done");
    }

    private static void logElapsed(String milestone) {
        // For example, init at 1000 and a milestone at 1350 logs "ad SDK init done, 350ms".
        log("LightGameLog", milestone + ", " + (System.currentTimeMillis() - initStartTime) + "ms");
    }
}
