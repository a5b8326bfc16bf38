/*
 * Converts dp to whole pixels using VAppManager's density, or the system density when unset,
 * rounding; 10 dp at 1.5 gives 15.
 */
package com.ss.union.vapp.buoy;

import android.content.res.Resources;

import com.ss.union.vapp.VAppManager;

public class DisplayUtil {
    public static int dp2px(float dp) {
        float density = VAppManager.getDensity();
        if (density <= 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return (int) (dp * density + 0.5f);
    }
}
