/*
 * A FrameLayout that holds a banner. It can force stored margins onto the layout params it
 * receives, and it notifies a one-shot listener when its last child is removed.
 */
package com.ss.union.sdk.ad_mediation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerContainerView extends FrameLayout {


    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnChildRemovedListener onChildRemovedListener;

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The listener fires only when the last child leaves, and it is then cleared, so it runs
        // once per registration.
        if (getChildCount() <= 0 && onChildRemovedListener != null) {
            onChildRemovedListener.onChildRemoved();
            onChildRemovedListener = null;
        }

    }

    private int mY;
    private int mX;

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Stored margins replace the top and left margins only when at least one of them is
        // non-zero and the params support margins. For example, setMargin(0, 0) leaves the
        // incoming margins unchanged. setMargin must therefore be called before the layout params
        // are applied.
        if ((mX != 0 || mY != 0) && params instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) params;
            marginLayoutParams.topMargin = mY;
            marginLayoutParams.leftMargin = mX;
        }
        super.setLayoutParams(params);
    }


    /**
     * Stores x as the left margin and y as the top margin for the next setLayoutParams call, and
     * returns this so calls can be chained.
     */
    public BannerContainerView setMargin(int x, int y) {
        this.mX = x;
        this.mY = y;
        return this;
    }

    public BannerContainerView setOnChildRemovedListener(OnChildRemovedListener listener) {
        this.onChildRemovedListener = listener;
        return this;
    }

    public interface OnChildRemovedListener {
        void onChildRemoved();
    }
}
