/*
 * Plays a looping track from the app's assets with at most one MediaPlayer. play starts it only if
 * none is running, and stop releases it. Both methods lock the one shared instance.
 */
package com.ss.union.sdk.common.media.music;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.sdk.base.BaseSdk;

/**
 * Loops the SDK's music track; one player at a time.
 */
public class BackgroundMusicPlayer {
    private static final String MUSIC_ASSET = "lg_background_music.wav";
    private static final BackgroundMusicPlayer INSTANCE = new BackgroundMusicPlayer();

    private MediaPlayer player;

    public static BackgroundMusicPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play() {
        // A second play while the track runs is ignored, so calls never stack players.
        if (player != null) {
            return;
        }
        try {
            AssetFileDescriptor afd = BaseSdk.getContext().getAssets().openFd(MUSIC_ASSET);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // player is set only after start succeeds, so a failed attempt leaves it null and a
            // later play can retry.
            player = mediaPlayer;
        } catch (Exception e) {
            LogUtil.e("BackgroundMusicPlayer", "play failed: " + e);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
