/*
 * Forwards configuration changes received by this frame layout to a single registered listener.
 * The Android framework calls onConfigurationChanged, the normal FrameLayout handling runs first,
 * and then the new Configuration goes to the listener if one is set.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LGScreenOrientationFrameLayout extends FrameLayout {

    private OrientationListener orientationListener;

    public LGScreenOrientationFrameLayout(Context context) {
        this(context, null);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fires on any configuration change that reaches this view, not only on rotation. The listener
     * must read newConfig.orientation itself.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationListener != null) {
            orientationListener.onOrientationChanged(newConfig);
        }
    }

    /**
     * Holds one listener. A later call replaces it, and passing null stops forwarding.
     */
    public void setScreenOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    /**
     * Called on the UI thread, the thread that delivers onConfigurationChanged.
     */
    public interface OrientationListener {
        /**
         * 配置变化时回调
         */
        void onOrientationChanged(Configuration newConfig);
    }
}
