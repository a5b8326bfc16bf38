/*
 * Reads the debug switch from GameSdkConfig. Only in debug mode, it registers an AppLifecycle
 * listener that attaches the detection float view to the first Activity it is handed.
 */
package com.ss.union.sdk.debug;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.sdk.debug.automatic_detection.ui.DetectionFloatView;

/**
 * In debug mode shows the detection float button on the game's resumed activity.
 */
public class DebugHelper {
    /**
     * Public so other classes, such as ResultTrackerProvider, can check debug mode; false until
     * init runs.
     */
    public static boolean isDebug = false;

    private static DetectionFloatView floatView;

    public static void init() {
        isDebug = GameSdkConfig.getInstance().isDebug();
        if (!isDebug) {
            return;
        }
        AppLifecycle.register(new AppLifecycle.AppLifecycleListener() {
            @Override
            public void attachContext(Context context) {
                // floatView is created once and kept, so later activities get no second button.
                if (floatView == null && context instanceof Activity) {
                    floatView = new DetectionFloatView();
                    floatView.show((Activity) context, 0, 0);
                }
            }
        });
    }
}
