/*
 * Plays a video through an SSVideoView that fills a black FrameLayout, which takes focus and
 * swallows the back key. Prepared, completion and error events go straight to the listener given
 * to setMediaPlayerListener, and the MediaPlayer from onPrepared is kept. start() also registers
 * application-wide activity callbacks. Any activity pausing pauses the video and removes this view
 * from its parent, and the next activity resume reports completion to the listener, even if the
 * video has not ended. Completion or error unregisters the latest callbacks first.
 */
package com.ss.union.sdk.splash_effect.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ss.union.sdk.splash_effect.MediaPlayerListener;
import com.ss.union.sdk.splash_effect.VideoPlayer;
import com.ss.union.sdk.splash_effect.SplashLog;
import com.ss.union.sdk.splash_effect.PerfTimer;

public class VideoViewPlayer extends FrameLayout implements VideoPlayer {

    /**
     * Null until onPrepared, so a resume before preparing reports completion with null.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayerListener mediaPlayerListener;
    private VideoView videoView;
    /**
     * Holds only the most recently registered set, which stopPlayback can unregister.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        videoView = new SSVideoView(context);
        LayoutParams params =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        initKeyListener(context);
    }

    private void initKeyListener(Context context) {

        // Focus is needed for the key listener below to receive the back key, and both the down
        // and the up event of back are consumed.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SplashLog.logError("成功拦截返回键");
                    return true; // 拦截返回键事件
                }
                return false;
            }
        });
    }

    @Override
    public void setUri(String uri) {
        // The video view begins preparing from the uri itself, and start() may be called before
        // preparing ends.
        videoView.setVideoURI(Uri.parse(uri));
    }

    @Override
    public void setMediaPlayerListener(final MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
        // Each anonymous listener calls the parameter listener directly, while the lifecycle
        // callbacks use the field and check it for null.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                PerfTimer.getDefault().stop("视频准备好了");
                listener.onPrepared(mp);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放结束
                stopPlayback();
                listener.onCompletion(mp);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error also unregisters the callbacks before the listener runs, and the
                // listener's return value is handed back to the video view.
                stopPlayback();
                return listener.onError(mp, what, extra);
            }
        });
    }

    /**
     * Once playback has ended, a later activity resume must not report completion again.
     */
    private void stopPlayback() {
        if (lifecycleCallbacks != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public void setAssetName(String assetName) {

    }

    @Override
    public void start() {
        videoView.start();
        // Each call registers another callback set. Each set unregisters itself on the first
        // activity resume; the latest one is also unregistered when playback ends.
        registerLifecycleCallbacks();
    }

    public void registerLifecycleCallbacks() {
        final Application application = (Application) getContext().getApplicationContext();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The set unregisters itself first, so each registered set reports at most one
                // completion.
                application.unregisterActivityLifecycleCallbacks(this);
                if (mediaPlayerListener != null) {
                    mediaPlayerListener.onCompletion(mediaPlayer);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Runs when any activity of the app pauses, not only the one showing this view.
                // Failures while pausing or removing are printed and ignored.
                try {
                    videoView.pause();
                    View view = VideoViewPlayer.this;
                    ViewParent parent = getParent();
                    if (parent instanceof ViewGroup) {
                        // The view is hidden and removed only when its parent is a ViewGroup; the
                        // video is paused either way.
                        view.setVisibility(GONE);
                        ((ViewGroup) parent).removeView(view);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        // Registered on the application, so the callbacks outlive any single activity until one of
        // the unregister paths runs.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public View getView() {
        return this;
    }
}
