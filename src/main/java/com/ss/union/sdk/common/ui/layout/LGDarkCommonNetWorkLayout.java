/*
 * Shows a dark no-network card with a retry button, built on the shared CardView base. initView
 * finds the button by resource name, and setRetryListener then attaches the caller's listener to
 * it.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.listener.ClickListenerWrapper;
import com.ss.union.sdk.feedback.view.CardView;

public class LGDarkCommonNetWorkLayout extends CardView {

    private TextView retryButton;

    public LGDarkCommonNetWorkLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        retryButton = (TextView) findViewByName("lg_dark_common_no_network_retry");
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_no_network";
    }

    /**
     * Wraps the listener in ClickListenerWrapper before attaching it. Call this only after
     * initView, because retryButton is not checked for null here.
     */
    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(new ClickListenerWrapper(listener));
    }
}
