/*
 * Lazily creates one shared Handler bound to the main looper, so work posted from any thread runs
 * on the UI thread.
 */
package com.ss.union.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper.
 */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
