/*
 * Writes splash effect messages to android Log under one fixed tag, at info or error level.
 */
package com.ss.union.sdk.splash_effect;

import android.util.Log;

public class SplashLog {
    private static final String TAG = "LGSplashEffect";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
