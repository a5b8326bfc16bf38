/*
 * Video view whose measuring depends on the platform level: above Android M it keeps VideoView's
 * own measuring, which follows the video's aspect ratio, and on M or lower it takes the size the
 * parent offers.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.VideoView;

@Keep
public class SSVideoView extends VideoView {

    public SSVideoView(Context context) {
        this(context, null);
    }

    public SSVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY specs, so on these
            // levels the view fills its parent and the video may stretch.
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }
}
