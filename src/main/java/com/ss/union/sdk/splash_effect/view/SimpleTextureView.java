/*
 * Texture view that sizes itself to the aspect ratio of the attached MediaPlayer's video by
 * shrinking one side of the space its parent offers. Until the player reports a nonzero video
 * size, it measures as 1x1 and asks for another layout on each animation frame. If measuring
 * throws, for example when no player was set, it falls back to plain TextureView measuring.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.ss.union.sdk.splash_effect.SplashLog;

public class SimpleTextureView extends TextureView {

    /**
     * Only read while measuring, so it should be set before the view is laid out.
     */
    private MediaPlayer mediaPlayer;

    public SimpleTextureView(Context context) {
        this(context, null);
    }

    public SimpleTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();

            if (videoHeight==0||videoWidth==0) {
                setMeasuredDimension(1, 1);
                postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
                return;
            }

            int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
            int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

            int widthByHeight = videoWidth * height;
            int heightByWidth = width * videoHeight;

            // The aspect ratios are compared by cross-multiplying, which avoids division. Example:
            // a 1920x1080 video in an exact 1080x2340 spec gives 1920*2340=4492800 against
            // 1080*1080=1166400, so the second branch sets height to 1166400/1920=607 and the view
            // measures 1080x607.
            if (widthByHeight < heightByWidth) {
                SplashLog.logError("video too wide, correcting");
                width = widthByHeight / videoHeight;
            } else if (widthByHeight > heightByWidth) {
                SplashLog.logError("video too tall, correcting");
                height = heightByWidth / videoWidth;
            }

            SplashLog.logError("原始视频布局大小: " + sizeWidth + "," + sizeHeight);
            SplashLog.logError("转换后视频布局大小: " + width + "," + height);
            setMeasuredDimension(width, height);
        }catch (Exception e){
            SplashLog.logError("SimpleTextureView测量异常: "+ Log.getStackTraceString(e));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
