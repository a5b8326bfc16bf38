package com.ss.union.gamecommon.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class NetworkUtil {
    /**
     * True when this process is not the app's main process, whose name is the package name.
     */
    public static boolean shouldSkipInit(Context context) {
        // Application.getProcessName needs API 28. An empty name counts as the main process, so
        // init is not skipped.
        String processName = Application.getProcessName();
        return !TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName());
    }
}
