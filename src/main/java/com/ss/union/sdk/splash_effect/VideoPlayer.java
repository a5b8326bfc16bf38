/*
 * Video playback contract: source URI, listener, start, pause and the view to display.
 */
package com.ss.union.sdk.splash_effect;

import android.view.View;

public interface VideoPlayer {
    void setUri(String uri);

    void setMediaPlayerListener(MediaPlayerListener listener);

    void start();

    void pause();

    View getView();
}
