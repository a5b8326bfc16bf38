/*
 * Reads the app's version code, version name and the lg_test_crash manifest flag into static
 * fields, once, through init. The getters return these cached values, so they read 0, null and
 * false until init has run.
 */
package com.ss.union.sdk.article.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The game's version and its manifest switches, read once at init.
 */
public class ArticleConfig {
    private static int versionCode;
    private static String versionName;
    private static boolean testCrashEnabled;

    public static void init(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key both give false, and Bundle.getBoolean also
            // returns false for a value that is not a boolean.
            testCrashEnabled = appInfo.metaData != null && appInfo.metaData.getBoolean("lg_test_crash", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isTestCrashEnabled() {
        return testCrashEnabled;
    }
}
