/*
 * Reads a build switch from the host app's manifest meta-data, using the context that BaseSdk
 * holds.
 */
package com.ss.union.sdk.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.union.sdk.base.BaseSdk;

public class BaseSdkConfig {
    /**
     * True when the game's manifest meta-data "lg_vapp" is on.
     */
    public static boolean isVApp() {
        try {
            Context context = BaseSdk.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("lg_vapp", false);
        } catch (Exception e) {
            return false;
        }
    }
}
