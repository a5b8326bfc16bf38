package com.ss.union.gamecommon.floatUtil;

import android.app.Activity;

import com.ss.union.vapp.VAppManager;
import com.ss.union.vapp.buoy.BaseBuoyView;

/**
 * Shows at most one float ball, and only when the game's config enabled it.
 */
public class FloatViewManager {
    private static BaseBuoyView floatBall;

    public static void create(Activity activity, int x, int y) {
        if (!VAppManager.isFloatBallEnabled()) {
            return;
        }
        // The old ball is dismissed first so two never show at once. When the float ball is
        // disabled, an existing ball is left as it is.
        destroy();
        floatBall = new BaseBuoyView();
        floatBall.show(activity, x, y);
    }

    public static void destroy() {
        if (floatBall != null) {
            floatBall.dismiss();
            floatBall = null;
        }
    }
}
