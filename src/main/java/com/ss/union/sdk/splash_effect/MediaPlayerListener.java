/*
 * Gathers MediaPlayer's separate callback types into one interface, so a single object can receive
 * every player event. onError returns whether the error was handled.
 */
package com.ss.union.sdk.splash_effect;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onSeekComplete(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    void onInfo(MediaPlayer mp, int what, int extra);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
