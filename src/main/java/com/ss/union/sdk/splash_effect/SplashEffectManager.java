package com.ss.union.sdk.splash_effect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.login.sdk.callback.LGSplashBrandEffectListener;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;

/**
 * Plays the SDK's brand video over an activity.
 */
public class SplashEffectManager {
    private static final String BRAND_VIDEO_ASSET = "lg_splash_brand_effect.mp4";

    /**
     * Plays the effect on the game's first activity.
     */
    public static void init(final Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                play(activity, true, null);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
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
        });
    }

    /**
     * Covers the activity with the player; the listener is told when the video ends or fails, and
     * with autoClose the player is removed then.
     */
    public static void play(Context context, final boolean autoClose, final LGSplashBrandEffectListener listener) {
        if (!(context instanceof Activity)) {
            SplashLog.logError("开屏特效需要Activity");
            return;
        }
        PerfTimer.getDefault().start();
        final TextureViewPlayer player = new TextureViewPlayer(context);
        player.setAssetName(BRAND_VIDEO_ASSET);
        player.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                end();
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                end();
                return true;
            }

            @Override
            public void onInfo(MediaPlayer mp, int what, int extra) {
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }

            private void end() {
                PerfTimer.getDefault().stop("开屏特效结束");
                if (autoClose) {
                    View view = player.getView();
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
                if (listener != null) {
                    listener.onSplashBrandEffectEnd();
                }
            }
        });
        ((Activity) context).addContentView(player.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player.start();
    }
}
