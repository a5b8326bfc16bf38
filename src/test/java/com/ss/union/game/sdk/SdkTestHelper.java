/*
 * Helpers shared by the SDK tests: start the platform server once, clear the static state of the
 * listed SDK classes, start the SDK through the Application and then an Activity with the privacy
 * dialog accepted, pump the main looper, and build a game Application whose assets come from a
 * generated zip. startSdk shows the needed order: startApplication (server, reset,
 * initWithApplication), then launchActivity, then init. Only the server outlives a reset;
 * everything reachable through STATEFUL's static fields is cleared each time.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.game.GameActivity;
import com.ss.union.cps.CpsInjector;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.PriorityTask;
import com.ss.union.gamecommon.app.AppLifecycle;
import com.ss.union.gamecommon.floatUtil.FloatViewManager;
import com.ss.union.gamecommon.network.AppIdBinder;
import com.ss.union.gamecommon.util.SignUtil;
import com.ss.union.sdk.ad.AdConfigRegistry;
import com.ss.union.sdk.age_tips.AgeTipsConfig;
import com.ss.union.sdk.article.base.AccountManager;
import com.ss.union.sdk.article.base.ApmInsightHelper;
import com.ss.union.sdk.common.media.music.BackgroundMusicPlayer;
import com.ss.union.sdk.common.registry.CommonSdkRegistry;
import com.ss.union.sdk.debug.DebugHelper;
import com.ss.union.sdk.debug.automatic_detection.provider.ResultTrackerProvider;
import com.ss.union.sdk.debug.automatic_detection.provider.StageTrackerProvider;
import com.ss.union.sdk.push.PushManager;
import com.ss.union.sdk.videoshare.VideoShareManager;
import com.ss.union.vapp.VAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PlatformServer;

/**
 * Starts the SDK as a game does, on a fresh state, against the platform server stand-in.
 */
public class SdkTestHelper {
    /**
     * Classes whose static fields are cleared before each start; static state in a class not
     * listed here carries over from earlier tests.
     */
    private static final Class<?>[] STATEFUL = {
            LGSDK.class, GameSdkConfig.class, SdkInitManager.class, GameSdkStore.class, CpsInjector.class,
            AccountManager.class, ApmInsightHelper.class, AgeTipsConfig.class, AppLifecycle.class,
            AdConfigRegistry.class, DebugHelper.class, ResultTrackerProvider.class, StageTrackerProvider.class,
            VAppManager.class, FloatViewManager.class, BackgroundMusicPlayer.class, VideoShareManager.class,
            CommonSdkRegistry.class, SignUtil.class, AppIdBinder.class, PushManager.class,
            AppLog.class, TTAdSdk.class, TTAdsSdk.class, FileProvider.class};

    /**
     * Lives for the whole JVM and is never reset, so every test uses the same server and base url.
     */
    private static PlatformServer server;

    /**
     * The server is started once; the SDK's urls are fixed when it first loads them.
     */
    public static PlatformServer server() throws Exception {
        if (server == null) {
            server = PlatformServer.start();
            // Set only on the first start, before the SDK loads its urls.
            System.setProperty("lg.api.host", server.baseUrl());
        }
        return server;
    }

    /**
     * A fresh SDK state, then the game's Application hands itself to the SDK.
     */
    public static void startApplication() throws Exception {
        server();
        // The reset comes before initWithApplication so the SDK starts from cleared fields rather
        // than a previous test's state.
        for (Class<?> type : STATEFUL) {
            resetStatics(type);
        }
        LGSDK.initWithApplication(RuntimeEnvironment.getApplication());
    }

    public static LGConfig.Builder config() {
        return GameActivity.config();
    }

    public static FragmentActivity launchActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * LGSDK.init as the game calls it, the player agreeing to the privacy policy.
     */
    public static void init(Activity activity, LGConfig config) {
        LGSDK.init(activity, config);
        // The latest dialog may be the privacy prompt; its positive button is clicked only while
        // it is showing, then idle runs the init work it releases before init's success is
        // asserted.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
        assertTrue(LGSDK.isSdkInitSuccess());
    }

    public static FragmentActivity startSdk(LGConfig config) throws Exception {
        startApplication();
        FragmentActivity activity = launchActivity();
        init(activity, config);
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; background work gets up to ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, and the condition is checked after each
        // idle, so work posted to the main looper by background threads runs first; the 10 ms
        // sleep lets worker threads move on between checks.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the task queue has run the tasks submitted so far, then runs what they posted to
     * the main looper.
     */
    public static void awaitQueuedTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // A marker task with no priority given; done turns true when the queue reaches it, and the
        // final idle runs what earlier tasks posted to the main looper.
        new PriorityTask() {
            @Override
            public void run() {
                done.set(true);
            }
        }.submit();
        idleUntil(done::get);
        idle();
    }

    private static void resetStatics(Class<?> type) throws Exception {
        // Instance fields are skipped; each static field is either a final singleton to clear in
        // place or a value handed to reset.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            // Only a final static whose value's class is exactly the class itself counts as its
            // singleton and has its instance fields reset; an instance of a subclass goes to reset
            // instead.
            if (Modifier.isFinal(field.getModifiers()) && value != null && value.getClass() == type) {
                resetInstance(value);
            } else {
                reset(field, null, value);
            }
        }
    }

    private static void resetInstance(Object instance) throws Exception {
        for (Field field : instance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                reset(field, instance, field.get(instance));
            }
        }
    }

    private static void reset(Field field, Object owner, Object value) throws Exception {
        // Collections and maps are emptied in place, even when final; other non-final references
        // become null, non-final booleans become false, and other primitives and final references
        // keep their values, so a static int counter is never reset.
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (!Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
            field.set(owner, null);
        } else if (!Modifier.isFinal(field.getModifiers()) && field.getType() == boolean.class) {
            field.setBoolean(owner, false);
        }
    }

    /**
     * Sets a boolean of the game's manifest meta-data before the SDK reads it.
     */
    public static void setMetaData(String key, boolean value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info Robolectric keeps for the app, creating a Bundle if there
        // is no meta-data yet, so the SDK reads the value when it next loads meta-data.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putBoolean(key, value);
    }

    /**
     * startApplication() for a game Application other than Robolectric's own.
     */
    public static void startApplication(Application game) throws Exception {
        // Same steps as startApplication(), except that this Application is the one handed to the
        // SDK.
        server();
        for (Class<?> type : STATEFUL) {
            resetStatics(type);
        }
        LGSDK.initWithApplication(game);
    }

    /**
     * The game's Application in a CPS package: its assets hold the CPS file and the app-id JSON.
     */
    public static Application cpsGame(String cpsJson, String appId, String appIdJson) throws Exception {
        // The zip is deleted when the JVM exits; its entries sit under assets/ so an AssetManager
        // given the zip's path serves them by name, including lg_appid_ followed by appId and
        // .json.
        File zip = File.createTempFile("cps", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/lg-cps-sdk-services.json"));
            out.write(cpsJson.getBytes());
            out.putNextEntry(new ZipEntry("assets/lg_appid_" + appId + ".json"));
            out.write(appIdJson.getBytes());
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getPath());
        Application game = RuntimeEnvironment.getApplication();
        // Wraps Robolectric's application as its base context; getAssets returns the zip's assets,
        // and getApplicationContext returns this wrapper so code that goes through the application
        // context still sees them.
        return new Application() {
            {
                attachBaseContext(game);
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
    }
}
