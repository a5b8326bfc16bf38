package com.ss.union.gamecommon.util;

import android.content.Context;

public class UIUtil {
    /**
     * Converts a size in pixels to dp.
     */
    public static int convertSize(Context context, int px) {
        // Adding 0.5 rounds to the nearest dp: 101 px at density 2 gives 50.5 + 0.5 = 51.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
