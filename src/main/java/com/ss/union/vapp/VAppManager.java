/*
 * Holds process-wide static values: a one-way float-ball switch, and the screen width, height and
 * density captured by initDeviceInfo. Before that call the getters return 0, which BaseBuoyView
 * and DisplayUtil treat as unset and replace with live display metrics.
 */
package com.ss.union.vapp;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The float ball switch and the device's screen size and density.
 */
public class VAppManager {
    private static boolean floatBallEnabled;
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void enableFloatBall() {
        floatBallEnabled = true;
    }

    public static boolean isFloatBallEnabled() {
        return floatBallEnabled;
    }

    /**
     * Takes a snapshot of the current metrics. A later rotation or resize shows up only if this is
     * called again.
     */
    public static void initDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getDensity() {
        return density;
    }
}
