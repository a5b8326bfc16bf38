/*
 * Overlays a full-screen TextureViewPlayer on an activity's content to play a bundled video, and
 * times it with the shared PerfTimer. init registers a lifecycle listener that plays the video
 * once with auto-close. play builds the player, routes both completion and error to one end
 * routine, attaches the view and starts playback.
 */
package com.ss.union.sdk.splash_effect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.login.sdk.callback.LGSplashBrandEffectListener;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;

/**
 * Plays the SDK's brand video over an activity.
 */
public class SplashEffectManager {
    private static final String BRAND_VIDEO_ASSET = "lg_splash_brand_effect.mp4";

    /**
     * Plays the effect on the game's first activity, once its content is set.
     */
    public static void init(Application app) {
        AppLifecycle.register(new AppLifecycle.AppLifecycleListener() {
            // Per-listener flag, so only the first attached context triggers play, even when that
            // context is not an Activity and play returns early.
            private boolean played;

            @Override
            public void attachContext(Context context) {
                if (!played) {
                    played = true;
                    play(context, true, null);
                }
            }
        });
    }

    /**
     * Covers the activity with the player; the listener is told when the video ends or fails, and
     * with autoClose the player is removed then.
     */
    public static void play(Context context, final boolean autoClose, final LGSplashBrandEffectListener listener) {
        if (!(context instanceof Activity)) {
            // The message says the splash effect needs an Activity. The listener is not called in
            // this case.
            SplashLog.logError("开屏特效需要Activity");
            return;
        }
        // Timing starts before the player is built, so the logged end time covers setup as well as
        // playback.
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
                // Under MediaPlayer's contract, returning true marks the error as handled, so
                // onCompletion does not follow it.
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
                    // Removal is skipped when the view is no longer inside a parent ViewGroup.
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
