/*
 * Stores the application context for SDK-wide reads. getContext returns null until init runs, and
 * init also starts AppLifecycle tracking when that context is an Application.
 */
package com.ss.union.sdk.base;

import android.app.Application;
import android.content.Context;

import com.ss.union.gamecommon.app.AppLifecycle;

/**
 * Holds the application context for the whole SDK.
 */
public class BaseSdk {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        if (context instanceof Application) {
            AppLifecycle.track((Application) context);
        }
    }

    public static Context getContext() {
        return context;
    }
}
