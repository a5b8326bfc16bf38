/*
 * Eager singleton implementing IPushService. init stores the Application and logs its package
 * name, and isInitialized reports whether init has run.
 */
package com.ss.union.sdk.push;

import android.app.Application;
import android.util.Log;

import com.ss.union.sdk.push.callback.IPushService;

/**
 * Push service entry; init is called once from the game's Application.
 */
public class PushManager implements IPushService {
    private static final PushManager INSTANCE = new PushManager();

    private Application application;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
        // app must not be null, since its package name is read here.
        log("push init: " + app.getPackageName());
    }

    public boolean isInitialized() {
        return application != null;
    }

    public static void log(String msg) {
        Log.d("LGPush", msg);
    }
}
