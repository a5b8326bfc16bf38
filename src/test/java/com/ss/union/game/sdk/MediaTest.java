/*
 * Robolectric tests of the SDK's media features: the draggable float ball window, the splash
 * brand-effect video laid over an activity, the VideoView player's completion callback, the
 * manifest switch that shows the effect over the game's first activity, and looping background
 * music. setUp registers a ShadowMediaPlayer create listener that appends every MediaPlayer the
 * SDK makes to players, in creation order, so tests read players.get(0) and players.get(1) to
 * check each one's state. The effect tests count calls to the end callback in effectEnds.
 * handSurface supplies the TextureView surface that playback waits for.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.game.GameActivity;
import com.ss.union.sdk.splash_effect.MediaPlayerListener;
import com.ss.union.sdk.splash_effect.view.TextureViewPlayer;
import com.ss.union.sdk.splash_effect.view.VideoViewPlayer;
import com.ss.union.vapp.VAppManager;
import com.ss.union.vapp.buoy.DisplayUtil;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * JUnit 4 builds a new test instance for each test, so this list starts empty and index 0 is
     * always the first player that test created.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Incremented by the end callback passed to playSplashBrandEffect; tests expect 0 while a
     * video plays and 1 after it completes or fails.
     */
    private int effectEnds;

    @Before
    public void setUp() {
        // A one-second 320x180 video or track for every data source; a call in a state where a
        // device's player refuses it fails the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            // With ASSERT, for example a start() on a player still PREPARING fails the test
            // instead of being silently ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            // Sets the shadow's private size fields so the player reports 320x180, the same size
            // handSurface gives the surface.
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
    }

    @Test
    public void floatBallShowsOnceAtXYDragsAndGoes() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().enableFloatBall(true).build());
        int before = windows(activity).size();

        // Called twice, yet the assertion expects one added window, so a second create while the
        // ball exists adds none.
        LGSDK.create(activity, 30, 400);
        LGSDK.create(activity, 30, 400);
        SdkTestHelper.idle();
        assertEquals(before + 1, windows(activity).size());
        // Windows added before the SDK started come first, so the ball is the window at index
        // before.
        ViewGroup ball = (ViewGroup) windows(activity).get(before);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(400, params.y);
        ImageView image = (ImageView) ball.getChildAt(0);
        assertEquals(R.drawable.lg_float_ball, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Trace: the ball sits at (30, 400); the finger goes down at (40, 410) and moves to (250,
        // 450), a shift of 210 by 40, giving x = 30 + 210 = 240 and y = 400 + 40 = 440.
        touch(ball, MotionEvent.ACTION_DOWN, 40, 410);
        touch(ball, MotionEvent.ACTION_MOVE, 250, 450);
        assertEquals(240, params.x);
        assertEquals(440, params.y);
        // On release the ball's x is set to the screen width less 48 dp, whatever x the drag left.
        touch(ball, MotionEvent.ACTION_UP, 250, 450);
        assertEquals(VAppManager.getScreenWidth() - DisplayUtil.dp2px(48), params.x);

        // destroy removes the window, bringing the count back to what it was before create.
        LGSDK.destroy();
        assertEquals(before, windows(activity).size());
    }

    @Test
    public void floatBallIsOffByDefault() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        int before = windows(activity).size();
        // Without enableFloatBall(true) in the config, create adds no window.
        LGSDK.create(activity, 30, 400);
        SdkTestHelper.idle();
        assertEquals(before, windows(activity).size());
    }

    @Test
    public void brandEffectCoversTheActivityUntilTheVideoEnds() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        TextureViewPlayer effect = playEffect(activity, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), effect.getWidth());
        assertEquals(content.getHeight(), effect.getHeight());
        ShadowMediaPlayer video = shadowOf(players.get(0));
        // Preparation has finished during playEffect's idle, but nothing starts until a surface
        // exists.
        assertEquals(ShadowMediaPlayer.State.PREPARED, video.getState());

        handSurface(effect);
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        assertEquals(0, effectEnds);

        // Advancing one second runs the video to its end; with auto-close the view leaves the
        // content view and the player is released.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, effectEnds);
        assertNull(effect.getParent());
        assertEquals(ShadowMediaPlayer.State.END, video.getState());
    }

    @Test
    public void brandEffectWithoutAutoCloseStaysAfterAnError() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        TextureViewPlayer effect = playEffect(activity, false);
        // The error still ends the effect once, but without auto-close the view stays attached.
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(1, effectEnds);
        assertSame(activity.findViewById(android.R.id.content), effect.getParent());
    }

    @Test
    public void brandEffectRestartedAfterAResetWaitsUntilItsNewPlayerIsPrepared() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        TextureViewPlayer effect = playEffect(activity, false);
        handSurface(effect);
        // reset and start make a second player; the surface arriving while it is still PREPARING
        // must not start it, which the ASSERT behaviour would catch, and it starts only once the
        // idle delivers its prepared callback.
        effect.reset();
        effect.start();
        handSurface(effect);
        ShadowMediaPlayer video = shadowOf(players.get(1));
        assertEquals(ShadowMediaPlayer.State.PREPARING, video.getState());
        SdkTestHelper.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, video.getState());
        assertEquals(0, effectEnds);
    }

    @Test
    public void brandEffectEndsWhenItsVideoCannotBeOpenedAndReleasesWhilePreparing() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // Called without idling, so the first player is still PREPARING when its view is removed.
        LGSDK.playSplashBrandEffect(activity, false, () -> effectEnds++);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(players.get(0)).getState());
        // The effect was appended at index children; removing it releases its player
        // mid-preparation without calling the end callback.
        content.removeViewAt(children);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // Every file-descriptor data source maps to the key "brand video", so the exception
        // registered below applies to the video the SDK opens that way.
        DataSource.setFileDescriptorTransform((fd, offset) -> "brand video");
        ShadowMediaPlayer.addException(DataSource.toDataSource("brand video"), new IOException("unreadable"));
        // The open fails at once: the callback runs (count 1, as the first effect never ended), no
        // view is left behind and the second player is released.
        LGSDK.playSplashBrandEffect(activity, true, () -> effectEnds++);
        assertEquals(1, effectEnds);
        assertEquals(children, content.getChildCount());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void videoViewPlayerReportsCompletionOnce() throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
        VideoViewPlayer player = new VideoViewPlayer(activity);
        List<MediaPlayer> completions = new ArrayList<>();
        // A dynamic proxy implements MediaPlayerListener, recording only onCompletion's player
        // argument and returning false for every call.
        player.setMediaPlayerListener((MediaPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaPlayerListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCompletion")) {
                        completions.add((MediaPlayer) args[0]);
                    }
                    return false;
                }));
        player.setUri("file:///brand.mp4");
        player.start();
        // Fires the inner VideoView's completion listener directly, with a null player.
        shadowOf((VideoView) player.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        // Another activity's lifecycle runs afterwards; completion must still have been reported
        // exactly once.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, completions.size());
    }

    @Test
    public void manifestSwitchPlaysTheEffectOverTheGamesFirstActivity() throws Exception {
        // Set before startApplication so the SDK sees the switch when the game's first activity
        // starts.
        SdkTestHelper.setMetaData("lg_splash_effect_mark", true);
        try {
            SdkTestHelper.startApplication();
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ViewGroup content = game.findViewById(android.R.id.content);
            // The game's own TextView stays at index 0 and the effect is added above it at index
            // 1.
            assertEquals(2, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof TextView);
            assertTrue(content.getChildAt(1) instanceof TextureViewPlayer);
        } finally {
            // The switch outlives the test; later tests start without it.
            SdkTestHelper.setMetaData("lg_splash_effect_mark", false);
            LGSDK.initWithApplication(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void backgroundMusicLoopsOnePlayerUntilStopped() throws Exception {
        SdkTestHelper.startSdk(SdkTestHelper.config().build());
        // The second call reuses the running player: exactly one player exists, started and
        // looping.
        LGSDK.playBackgroundMusic();
        LGSDK.playBackgroundMusic();
        assertEquals(1, players.size());
        ShadowMediaPlayer music = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        assertTrue(players.get(0).isLooping());

        // Stopping releases the player, leaving it in END.
        LGSDK.stopBackgroundMusic();
        assertEquals(ShadowMediaPlayer.State.END, music.getState());
    }

    /**
     * Starts an effect, idles so its player finishes preparing, and returns the content view's
     * last child, where the effect view is appended.
     */
    private TextureViewPlayer playEffect(Activity activity, boolean autoClose) {
        LGSDK.playSplashBrandEffect(activity, autoClose, () -> effectEnds++);
        SdkTestHelper.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (TextureViewPlayer) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Robolectric renders no TextureView: hands the player the surface the system would.
     */
    private static void handSurface(TextureViewPlayer effect) {
        // The TextureView is the first child of the effect's first child, which is a ViewGroup.
        TextureView texture = (TextureView) ((ViewGroup) effect.getChildAt(0)).getChildAt(0);
        // Calling the registered listener directly is what lets the player attach its surface and
        // start.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
    }

    private static List<View> windows(Activity activity) {
        // The views added through this activity's window manager, in the order they were added, as
        // recorded by Robolectric's shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and meta state is 0; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
