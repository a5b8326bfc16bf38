/*
 * Requests an orientation only when it differs from the one already requested, and does nothing
 * for a null activity.
 */
package com.ss.union.gamecommon.util;

import android.app.Activity;

public class OrientationUtil {
    public static void setOrientation(Activity activity, int orientation) {
        if (activity != null && activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
