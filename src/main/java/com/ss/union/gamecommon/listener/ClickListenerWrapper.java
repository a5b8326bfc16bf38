/*
 * Debounces clicks separately for each wrapper instance, timing from the last forwarded click with
 * the monotonic elapsedRealtime clock.
 */
package com.ss.union.gamecommon.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Forwards a click, dropping any further click that comes within a short interval.
 */
public class ClickListenerWrapper implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click has been forwarded yet, and dropped clicks do not move the window.
        // With clicks at 1000, 1300 and 1600 ms, only the one at 1300 is dropped.
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
