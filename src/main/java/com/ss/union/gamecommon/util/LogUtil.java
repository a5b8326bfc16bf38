package com.ss.union.gamecommon.util;

import android.util.Log;

/**
 * SDK log with one level: messages below it are dropped; errors always print.
 */
public class LogUtil {
    /**
     * Uses android.util.Log levels. The default is INFO, so d() prints nothing until the level is
     * DEBUG or lower.
     */
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * Not gated by the level.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
