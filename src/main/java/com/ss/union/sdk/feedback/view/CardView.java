/*
 * All three constructors lead to the last one. So each card inflates its layout and runs initView
 * during construction, before the subclass constructor body and field initializers. An initView
 * override may look up views, but values it stores in fields that have initializers are
 * overwritten afterwards.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.gamecommon.listener.ClickListenerWrapper;
import com.ss.union.gamecommon.util.ResourceUtil;

/**
 * A FrameLayout that inflates the layout named by {@link #getLayoutName()} into itself and then
 * calls {@link #initView()}.
 */
public abstract class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this card rather than a
        // separate tree.
        LayoutInflater.from(context).inflate(ResourceUtil.getInstance().getLayoutId(getLayoutName()), this, true);
        initView();
    }

    public abstract String getLayoutName();

    public void initView() {
    }

    public View findViewByName(String name) {
        return findViewById(ResourceUtil.getInstance().getResourceId("id", name));
    }

    public View.OnClickListener antiShake(View.OnClickListener listener) {
        return new ClickListenerWrapper(listener);
    }
}
