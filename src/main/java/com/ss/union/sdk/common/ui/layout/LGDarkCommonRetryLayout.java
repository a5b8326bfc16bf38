/*
 * Shows a dark retry card whose only active element is a retry icon, built on the shared CardView
 * base. initView finds the icon by resource name, and setRetryBtnListener later attaches the
 * caller's click listener to it.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.gamecommon.listener.ClickListenerWrapper;
import com.ss.union.sdk.feedback.view.CardView;

public class LGDarkCommonRetryLayout extends CardView {

    private ImageView retryIcon;

    public LGDarkCommonRetryLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        retryIcon = (ImageView) findViewByName("lg_common_retry_btn");
    }

    /**
     * Wraps the listener in ClickListenerWrapper. initView must have run first, because retryIcon
     * is used without a null check.
     */
    public void setRetryBtnListener(View.OnClickListener listener) {
        retryIcon.setOnClickListener(new ClickListenerWrapper(listener));
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_retry_layout";
    }
}
