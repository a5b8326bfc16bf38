/*
 * Entry points that open the SDK's detection, params and upgrade pages, each inside a
 * BaseDialogFragment. Also shows a plain alert with the SDK version.
 */
package com.ss.union.sdk.base.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.util.OrientationUtil;
import com.ss.union.sdk.base.dialog.BaseDialogFragment;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.sdk.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;
import com.ss.union.sdk.upgrade.fragment.AppUpgradeFragment;

/**
 * Opens the SDK's pages.
 */
public class Navigator {

    public static class DialogUtil {

        /**
         * Opens the detection report in portrait; the activity's orientation is restored on close.
         */
        public static void showDetectionDetail(Context context) {
            // Pages need an Activity to host the dialog, so any other context is ignored without a
            // message.
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            Bundle args = new Bundle();
            // The current requested orientation is stored in the page arguments before portrait is
            // forced, so the page has the value to restore.
            args.putInt(LGAutomaticDetectionDetailFragment.orientationKey, activity.getRequestedOrientation());
            OrientationUtil.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            BaseDialogFragment.show(activity, LGAutomaticDetectionDetailFragment.newInstance(args));
        }

        public static void showSdkParams(Activity activity) {
            BaseDialogFragment.show(activity, LGAutomaticDetectionSdkParamsListFragment.newInstance(new Bundle()));
        }

        public static void showSdkVersionDialog(Activity activity) {
            // The title reads SDK version. Its single button has no listener, so it only closes
            // the alert.
            new AlertDialog.Builder(activity)
                    .setTitle("SDK版本")
                    .setMessage(LGSDK.getSDKVersion())
                    .setPositiveButton("确定", null)
                    .show();
        }

        public static void showAppUpgrade(Activity activity, Bundle args) {
            // args carries the update check's fields under the key_* names that
            // InitSuccessNotifier fills in.
            BaseDialogFragment.show(activity, AppUpgradeFragment.newInstance(args));
        }
    }
}
