/*
 * Keeps a static record of the latest resumed activity and a static list of listeners. track hooks
 * the application's lifecycle callbacks, and each resume stores the activity and attaches it to
 * every listener. register adds a listener and attaches the current activity to it at once. The
 * record is cleared only when that same activity is destroyed, so a paused activity is still
 * returned.
 */
package com.ss.union.gamecommon.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the game's activities through the application's lifecycle callbacks and hands each
 * resumed activity to the registered listeners.
 */
public class AppLifecycle {
    /**
     * Copy-on-write, so the resume loop iterates a snapshot; a listener registered during the loop
     * does not break it and is not visited in that pass.
     */
    private static final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private static Application application;
    private static Activity resumedActivity;

    public interface AppLifecycleListener {
        void attachContext(Context context);
    }

    /**
     * Starts tracking once per application; later calls do nothing.
     */
    public static synchronized void track(Application app) {
        // A different application replaces the stored one and gets its own set of callbacks.
        if (app == null || application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
                for (AppLifecycleListener listener : listeners) {
                    listener.attachContext(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying some other activity leaves the current one in place.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        });
    }

    /**
     * A listener registered while an activity is resumed is attached to it at once.
     */
    public static void register(AppLifecycleListener listener) {
        // contains compares with equals, so an equal listener is not added twice.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Activity activity = resumedActivity;
        if (activity != null) {
            listener.attachContext(activity);
        }
    }

    public static Activity getResumedActivity() {
        return resumedActivity;
    }
}
