/*
 * Reports whether an activity's window has a display cutout, judged from the decor view's root
 * window insets.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowInsets;

public class NotchUtil {
    /**
     * True when the activity's window reports a display cutout.
     */
    public static boolean hasNotch(Context context) {
        // Only an Activity has a window to inspect.
        if (!(context instanceof Activity)) {
            return false;
        }
        // getRootWindowInsets is null while the view is not attached, so the result is false
        // before attachment.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
