/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel; 10 dp at density 2.75
 * gives 27.5 + 0.5, truncated to 28.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

public class DimenUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
