/*
 * Shows a dark loading card whose icon spins while work is in progress, built on the shared
 * CardView base. initView finds the icon, title and description views by resource name.
 * startRotation spins the icon until stopRotation cancels it, and the two methods share one lazily
 * created animator.
 */
package com.ss.union.sdk.common.ui.layout;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.feedback.view.CardView;

public class LGDarkCommonLoadingLayout extends CardView {

    private ImageView loadingIcon;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Created on the first startRotation call and reused afterwards. Its target is whatever
     * loadingIcon held at that first call.
     */
    ObjectAnimator rotationAnimator;

    public LGDarkCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        loadingIcon = (ImageView) findViewByName("lg_dark_common_loading_view");
        titleView = (TextView) findViewByName("lg_dark_common_loading_tv_title");
        descriptionView = (TextView) findViewByName("lg_dark_common_loading_tv_description");
    }

    @Override
    public String getLayoutName() {
        return "lg_dark_common_loading_layout";
    }

    /**
     * Turns the icon from 0 to 359 degrees in 600 ms with a linear interpolator, restarting
     * without end, so one turn takes 0.6 s, about 100 turns a minute. Ending at 359 means the 360
     * angle, identical to 0, is not drawn twice at the restart. The settings are reapplied on
     * every call.
     */
    public void startRotation(){
        if(rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(loadingIcon,"rotation",0,359);
        }
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(600);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    /**
     * Does nothing if startRotation was never called or the animation has already stopped. cancel
     * leaves the icon at its current angle.
     */
    public void stopRotation(){
        if(rotationAnimator!=null&& rotationAnimator.isRunning()){
            rotationAnimator.cancel();
        }
    }
}
