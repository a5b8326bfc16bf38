/*
 * Shared stopwatch on elapsedRealtime, so wall-clock changes do not affect it. start sets the
 * origin, logElapsed reports through SplashLog, and stop logs once more and then clears the
 * origin.
 */
package com.ss.union.sdk.splash_effect;

import android.os.SystemClock;

/**
 * Logs how long the splash effect's steps take since {@link #start()}.
 */
public class PerfTimer {
    private static final PerfTimer DEFAULT = new PerfTimer();

    private long startTime;

    public static PerfTimer getDefault() {
        return DEFAULT;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void logElapsed(String step) {
        SplashLog.logInfo(step + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    public void stop(String step) {
        logElapsed(step);
        // After stop, logElapsed measures from 0, that is, time since boot, until start runs
        // again.
        startTime = 0;
    }
}
