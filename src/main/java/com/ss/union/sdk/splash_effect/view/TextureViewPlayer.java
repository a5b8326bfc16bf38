/*
 * Plays one video through a MediaPlayer drawn on a SimpleTextureView inside a black container, and
 * tracks its own playback state from the player's callbacks. start() builds the player and texture
 * view, requests transient audio focus and prepares asynchronously from an asset or a uri.
 * Playback begins in whichever of onPrepared and texture availability comes last, each checking
 * what the other has set. Player callbacks update the state and are passed on to the
 * MediaPlayerListener. reset() tears everything down back to idle so start() can run again, and
 * detaching from the window does this through release().
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.splash_effect.MediaPlayerListener;
import com.ss.union.sdk.splash_effect.VideoPlayer;
import com.ss.union.sdk.splash_effect.SplashLog;
import com.ss.union.sdk.splash_effect.PerfTimer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TextureViewPlayer extends FrameLayout implements VideoPlayer {

    /**
     * The order of these values matters: reset() treats every value from STATE_PREPARED upward as
     * a player that may be stopped.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    private static final int STATE_STOP = 1001;

    private Context context;

    private String uri;
    private String assetName;
    private Map<String, String> headers;

    private AudioManager audioManager;
    /**
     * Kept across reattachments of the texture view so the same Surface stays valid, and released
     * in reset().
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private FrameLayout container;
    private SimpleTextureView textureView;
    private MediaPlayer mediaPlayer;

    private int bufferPercentage;
    /**
     * Changed only by prepareMediaPlayer, the player callbacks, pause() and reset().
     * getCurrentState() exposes it.
     */
    private int state = STATE_IDLE;
    private int pendingState = STATE_STOP;

    private MediaPlayerListener mediaPlayerListener;
    /**
     * Set by onPrepared and cleared by reset(). The surface callback reads it to decide whether it
     * must start playback itself.
     */
    private boolean prepared;

    private AudioFocusRequest audioFocusRequest;

    /**
     * Every constructor ends here, so the black container is always the first child of this
     * layout.
     */
    public TextureViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContainer();
    }

    public TextureViewPlayer(Context context) {
        this(context, null);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams params =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses reaching this view are consumed, while other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 拦截返回键事件
        }
        // 对于其他按键，调用父类的方法处理
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SplashLog.logInfo("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SplashLog.logInfo("onDetachedFromWindow");
        // Leaving the window releases the player, surfaces and audio focus, so a view that is
        // added again must call start() again.
        release();
    }

    public final void setDataSource(String uri, Map<String, String> headers) {
        // An empty or null uri is only logged. It is still stored, and when no asset name is set
        // it reaches Uri.parse in prepareMediaPlayer.
        if (uri == null || uri.length() == 0) {
            SplashLog.logInfo("设置的视频链接不能为空");
        }

        this.uri = uri;
        this.headers = headers;
    }

    /**
     * 设置视频链接地址，在start()方法之前调用
     *
     * @param uri
     */
    @Override
    public void setUri(String uri) {
        setDataSource(uri, new HashMap<String, String>());
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * 设置视频监听器，在start()方法之前调用
     */
    @Override
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    /**
     * 初始化视频播放器
     */
    @Override
    public void start() {
        // Only runs from STATE_IDLE. The player must exist before initTextureView, because the
        // texture view is handed that player for measuring. Preparing comes last.
        if (state == STATE_IDLE) {
            createMediaPlayer();
            initTextureView();
            requestAudioFocus();
            prepareMediaPlayer();
        } else {
            SplashLog.logInfo("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    @Override
    public void pause() {
        // Only the two playing states pause the player. In any other state the player is left
        // alone, but audio focus is still given up.
        if (this.state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            SplashLog.logInfo("STATE_PAUSED");
        } else if (this.state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            state = STATE_BUFFERING_PAUSED;
            SplashLog.logInfo("STATE_BUFFERING_PAUSED");
        }

        //只要暂停，就失去焦点
        abandonAudioFocus();
    }

    /**
     * 设置播放器音量
     */
    public void setVolume(int volume) {
        // audioManager is null before start() and after any pause or reset, so the volume call is
        // skipped then. When it runs, the volume applies to the whole music stream, not only to
        // this player.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    public long getDuration() {
        // Both getters return 0 once reset() has released the player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getCurrentState() {
        return state;
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void requestAudioFocus() {
        // Focus is requested only when no manager is held. abandonAudioFocus nulls the field, so a
        // start after a reset asks again. The result is only logged, and playback goes ahead
        // either way.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Before Android O the request has no change listener, so focus loss is not
                    // reported to this class.
                    int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    DebugLog.log("VideoPlayer", "request audio result ==" + result);
                } else {
                    // The request object is kept because abandonAudioFocusRequest on O and later
                    // needs the same instance.
                    audioFocusRequest = new AudioFocusRequest
                            .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .build();
                    int requestAudioFocus = audioManager.requestAudioFocus(audioFocusRequest);
                    DebugLog.log("VideoPlayer", ">= O request audio result ==" + requestAudioFocus);
                }
            }
        }
    }

    private void createMediaPlayer() {
        // An existing player is reused. reset() nulls the field, so the next start() creates a
        // fresh one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initTextureView() {
        if (textureView == null) {
            textureView = new SimpleTextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The first available texture is kept. On later calls the kept texture is set
                    // back on the view with setSurfaceTexture (API 16 and up), so the Surface
                    // built from it stays the one the player draws to.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textureView.setSurfaceTexture(surfaceTexture);
                        }
                    }

                    if (TextureViewPlayer.this.surface == null) {
                        TextureViewPlayer.this.surface = new Surface(surfaceTexture);
                    }
                    PerfTimer.getDefault().logElapsed("获取画布");
                    // This path starts playback when prepare finished before the surface existed;
                    // onPrepared covers the opposite order.
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.setSurface(TextureViewPlayer.this.surface);
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false while a texture is held tells TextureView not to release it,
                    // leaving that to reset(). Once reset() has nulled the field, it returns true.
                    return surfaceTexture == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        // A reused view is handed the current player, not the one released by reset().
        textureView.setMediaPlayer(mediaPlayer);
        // The view is removed first because addView throws for a view that still has a parent.
        // Index 0 keeps the texture view beneath any other children of the container.
        container.removeView(textureView);
        LayoutParams params =
                new LayoutParams(
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(textureView, 0, params);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void prepareMediaPlayer() {
        // All listeners are attached before setDataSource and prepareAsync so no callback is
        // missed. A non-empty asset name takes priority over the uri. An IOException goes to the
        // error listener, which sets STATE_ERROR and tells the listener.
        container.setKeepScreenOn(true);

        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        try {
            if (!TextUtils.isEmpty(assetName)) {
                AssetFileDescriptor afd = context.getAssets().openFd(assetName);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Closing the descriptor right after setDataSource is allowed, because the player
                // keeps its own reference to the file.
                afd.close();
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(uri));
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // The state moves to PREPARING only after prepareAsync is queued, and onPrepared later
            // moves it to PREPARED.
            state = STATE_PREPARING;
            SplashLog.logInfo("STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            SplashLog.logError("打开播放器发生错误" + e.getMessage());
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            PerfTimer.getDefault().logElapsed("视频解析好了");
            // The listener hears onPrepared before prepared is set and before start. STATE_PLAYING
            // is only set later, in the info listener, when the first frame renders.
            state = STATE_PREPARED;
            SplashLog.logInfo("onPrepared ——> STATE_PREPARED");
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onPrepared(mp);
            }
            prepared = true;
            // Without a surface yet, playback waits for onSurfaceTextureAvailable, which checks
            // prepared.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = STATE_COMPLETED;
            SplashLog.logInfo("onCompletion ——> STATE_COMPLETED");
            // Completion stops keeping the screen on, but the player is not released here.
            container.setKeepScreenOn(false);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        private final int threshold = 97;

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The stored value jumps to 100 above 97, so 98 reads back as 100 through
            // getBufferPercentage while the listener still receives the raw 98.
            bufferPercentage = percent;
            if (percent > threshold) {
                bufferPercentage = 100;
            }
            SplashLog.logInfo("onBufferingUpdate ——> " + percent);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onSeekComplete(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Errors whose what or extra is -38 or Integer.MIN_VALUE leave the state as it was,
            // and all others set STATE_ERROR. The listener is told in every case.
            if (what != -38 &&
                    what != Integer.MIN_VALUE &&
                    extra != -38 &&
                    extra != Integer.MIN_VALUE) {
                state = STATE_ERROR;
            }
            SplashLog.logInfo("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Only the first rendered frame marks playing; the start() calls on the player do
                // not.
                state = STATE_PLAYING;
                SplashLog.logInfo("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering while paused stays a paused state, so BUFFERING_END can restore it.
                // Buffering from any other state, including PREPARED, counts as playing.
                if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
                    state = STATE_BUFFERING_PAUSED;
                    SplashLog.logInfo("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    state = STATE_BUFFERING_PLAYING;
                    SplashLog.logInfo("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // Each buffering state returns to the state it came from, and any other state is
                // left unchanged.
                if (state == STATE_BUFFERING_PLAYING) {
                    state = STATE_PLAYING;
                    SplashLog.logInfo("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (state == STATE_BUFFERING_PAUSED) {
                    state = STATE_PAUSED;
                    SplashLog.logInfo("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                SplashLog.logInfo("视频不能seekTo，为直播视频");
            } else {
                SplashLog.logInfo("onInfo ——> what：" + what);
            }


            // Every info event, whether handled above or not, is passed on to the listener.
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    public void release() {
        // pendingState is set back to STOP before the teardown. The gc call is only a request to
        // the runtime.
        pendingState = STATE_STOP;
        //恢复播放器
        reset();
        //释放
        Runtime.getRuntime().gc();
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before O, focus was requested with a null listener, so it is abandoned with null
                // as well.
                audioManager.abandonAudioFocus(null);
            } else {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
            //只要销毁就失去音频焦点
            audioManager = null;
        }
    }

    /**
     * Tears down in order: audio focus, then the player, then the texture view, its Surface and
     * finally the SurfaceTexture the Surface was built on. Example: a reset from STATE_COMPLETED
     * (7) calls stop() and then release(), while one from STATE_PREPARING (1) or STATE_ERROR (-1)
     * goes straight to release().
     */
    public void reset() {
        abandonAudioFocus();

        if (mediaPlayer != null) {
            // stop() is only valid once the player is prepared.
            if (state >= STATE_PREPARED) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (container != null) {
            // The view is detached from the container so the next start() can add it again; the
            // view object itself is kept and reused.
            container.removeView(textureView);
        }

        if (surface != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface.release();
            }
            surface = null;
        }

        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
        // Because prepared is cleared, a new player must finish preparing before a texture
        // callback starts it, and STATE_IDLE lets start() run again.
        prepared = false;
        state = STATE_IDLE;
    }

    @Override
    public View getView() {
        return this;
    }
}
