/*
 * Robolectric tests of the SDK's in-app upgrade prompt, driven end to end. A loopback HttpServer
 * serves the new package at /game.apk, and server() from the test helper is told which version to
 * publish. When startSdk launches the game, the SDK checks for an update: a published code one
 * above the installed one brings up a DialogFragment tagged "AppUpgradeFragment", while the same
 * code brings none. showPrompt runs that path and keeps the dialog in prompt. The tests then click
 * its buttons and wait, through idleUntil, on the progress bar or the failure view.
 */
package com.ss.union.sdk.upgrade;

import static com.ss.union.game.sdk.SdkTestHelper.awaitQueuedTasks;
import static com.ss.union.game.sdk.SdkTestHelper.config;
import static com.ss.union.game.sdk.SdkTestHelper.idle;
import static com.ss.union.game.sdk.SdkTestHelper.idleUntil;
import static com.ss.union.game.sdk.SdkTestHelper.server;
import static com.ss.union.game.sdk.SdkTestHelper.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes, which the forced test expects the size label to show as
     * "3.0MB/3.0MB".
     */
    private static final int SIZE = 3 * 1024 * 1024;
    private static HttpServer files;
    /**
     * Volatile because the server's handler reads it on the server's own thread while tests write
     * it on the test thread.
     */
    private static volatile boolean broken;

    private FragmentActivity activity;
    private Dialog prompt;

    /**
     * The game's new package, served by the test's own server; 500 while broken.
     */
    @BeforeClass
    public static void serveApk() throws Exception {
        // Port 0 lets the system pick a free port, which apkUrl reads back; a backlog of 0 uses
        // the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/game.apk", exchange -> {
            // A length of -1 sends a 500 with no body, so a broken download gets no bytes;
            // otherwise the 200 declares exactly SIZE bytes.
            exchange.sendResponseHeaders(broken ? 500 : 200, broken ? -1 : SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                // The body is SIZE zero bytes, and closing the stream ends the exchange.
                out.write(broken ? new byte[0] : new byte[SIZE]);
            }
        });
        files.start();
    }

    @AfterClass
    public static void stopApk() {
        files.stop(0);
    }

    /**
     * As on a device, the game's external files lie under the external storage root.
     */
    @Before
    public void externalStorage() {
        File gameFiles = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // getExternalFilesDir(null) is <root>/Android/data/<package>/files, so three getParentFile
        // calls reach <root>.
        ShadowEnvironment.setExternalStorageDirectory(gameFiles.getParentFile().getParentFile().getParentFile().toPath());
    }

    @After
    public void tearDown() throws Exception {
        // Clears the version published for the next test; broken is reset too, so a test that
        // fails midway cannot leave downloads failing.
        server().setPublishedVersion(null);
        broken = false;
    }

    @Test
    public void forcedApkUpdateDownloadsWithProgress() throws Exception {
        showPrompt(true, "ApkUrl");
        assertEquals("新版本：修复了若干问题", ((TextView) view(R.id.id_lg_app_upgrade_content)).getText().toString());
        // A forced prompt hides both the cancel and the optional update buttons and offers only
        // the force button clicked below.
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_cancel).getVisibility());
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_update).getVisibility());
        assertTrue(AppLog.getEvents().toString().contains("{\"update_request\":\"示例游戏\"}"));

        view(R.id.id_lg_app_upgrade_update_force).performClick();
        awaitDownloaded();
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_container).getVisibility());
        assertEquals("3.0MB/3.0MB", ((TextView) view(R.id.id_lg_app_upgrade_progress_download_size)).getText().toString());
        // The forced dialog stays open after the download, unlike the optional one, which closes.
        assertTrue(prompt.isShowing());
        // The file is named from the same name the update_request event carried plus version_name
        // "2.0.0", and must hold all SIZE bytes.
        assertEquals(SIZE, new File(activity.getExternalFilesDir(null), "示例游戏_2.0.0.apk").length());
        // The install intent is read from the application's shadow, not the activity's.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("示例游戏_2.0.0.apk", install.getData().getLastPathSegment());
        // Opening the URI through the content resolver shows it leads to the full downloaded file,
        // not only that it bears its name.
        assertEquals(SIZE, activity.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
    }

    @Test
    public void upToDateGameGetsNoPrompt() throws Exception {
        // Publishes the installed code itself, so no upgrade is due.
        server().setPublishedVersion(version(gameVersionCode(), true, "ApkUrl"));
        activity = startSdk(config().build());
        awaitQueuedTasks();
        // The check request must still be made; only the prompt is absent.
        assertTrue(server().requests().contains("GET /game/sdk/update/check"));
        assertNull(activity.getFragmentManager().findFragmentByTag("AppUpgradeFragment"));
    }

    @Test
    public void failedDownloadShowsFailureAndRetryDownloads() throws Exception {
        // Set before the prompt appears, so the first download gets the 500.
        broken = true;
        showPrompt(true, "ApkUrl");
        view(R.id.id_lg_app_upgrade_update_force).performClick();
        idleUntil(() -> view(R.id.id_lg_app_upgrade_failure_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_container).getVisibility());
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_progress_container).getVisibility());

        // Cleared before retry so the second attempt gets the 200 and the full body.
        broken = false;
        view(R.id.id_lg_app_upgrade_retry).performClick();
        awaitDownloaded();
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_failure_container).getVisibility());
    }

    @Test
    public void otherTypeOpensUrlInBrowserAndCloses() throws Exception {
        String url = apkUrl();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for ACTION_VIEW on this exact URL lets the SDK's open intent
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        showPrompt(false, "WebUrl");
        assertEquals(View.VISIBLE, view(R.id.id_lg_app_upgrade_cancel).getVisibility());
        assertEquals(View.GONE, view(R.id.id_lg_app_upgrade_update_force).getVisibility());

        // With type "WebUrl", update opens the URL through a chooser wrapping ACTION_VIEW and
        // closes the dialog instead of downloading.
        view(R.id.id_lg_app_upgrade_update).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertFalse(prompt.isShowing());
    }

    private static String apkUrl() {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
    }

    /**
     * Must run before view() or awaitDownloaded, which read prompt.
     */
    private void showPrompt(boolean forced, String type) throws Exception {
        // One code above the installed one, so the SDK sees a newer version.
        server().setPublishedVersion(version(gameVersionCode() + 1, forced, type));
        activity = startSdk(config().build());
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("AppUpgradeFragment") != null);
        // The extra idle runs work still queued after the fragment is found, before its dialog is
        // read.
        idle();
        prompt = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("AppUpgradeFragment")).getDialog();
        assertTrue(prompt.isShowing());
    }

    private static JSONObject version(long code, boolean forced, String type) throws Exception {
        // The url is the APK URL for every type, so the "WebUrl" test opens the same address in
        // the browser.
        return new JSONObject().put("version_code", code).put("version_name", "2.0.0").put("is_force", forced)
                .put("content", "新版本：修复了若干问题").put("type", type).put("url", apkUrl());
    }

    private static long gameVersionCode() throws Exception {
        Application game = RuntimeEnvironment.getApplication();
        return game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
    }

    private View view(int id) {
        return prompt.findViewById(id);
    }

    /**
     * Waits until the bar reaches 100, then checks that the progress section, not the failure
     * section, is visible.
     */
    private void awaitDownloaded() throws Exception {
        ProgressBar bar = (ProgressBar) view(R.id.id_lg_app_upgrade_progress_bar);
        idleUntil(() -> bar.getProgress() == 100);
        assertEquals(View.VISIBLE, view(R.id.id_lg_app_upgrade_progress_container).getVisibility());
    }
}
