/*
 * Static logging helper whose debug flag gates every method except logError. The flag is set once
 * when the class loads: it is on when the app is debuggable or the LGCPS tag is loggable at
 * VERBOSE. enableDebug can turn it on later.
 */
package com.ss.union.cps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ss.union.sdk.base.BaseSdk;

/**
 * 日志
 */
public class CpsLog {
    private static String tag = "LGCPS";
    private static String tagPrefix = tag + ":";
    private static boolean debug = isDebuggable(BaseSdk.getContext()) || Log.isLoggable(tag, Log.VERBOSE);

    /**
     * Any exception while reading the application flags, such as from a missing context, counts as
     * not debuggable.
     */
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignored) {
        }
        return debuggable;
    }

    public static void enableDebug() {
        debug = true;
    }

    /**
     * 指定TAG打印日志
     */
    public static void logTagged(String tag, String msg) {
        if (debug) {
            Log.d(tag, tagPrefix + msg);
        }
    }

    /**
     * 打印错误日志
     */
    public static void logTaggedError(String tag, String msg, Exception e) {
        if (debug) {
            e.printStackTrace();
            Log.d(tag, tagPrefix + msg);
        }
    }

    /**
     * debug模式打印日志
     */
    public static void logDebug(String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印错误日志
     */
    public static void logError(String msg) {
        Log.e(tag, msg);
    }

    /**
     * Always logs at error level but throws only in debug mode, so callers must also handle the
     * call returning normally.
     */
    public static void logErrorAndThrow(String msg) {
        logError(msg);
        if (debug) {
            throw new RuntimeException(msg);
        }
    }
}
