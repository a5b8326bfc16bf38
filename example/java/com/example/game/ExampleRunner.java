/*
 * Runs the game through one start-up under Robolectric against a local server, then prints what
 * the SDK reports. The Config annotation makes GameApplication run first. Setting up the activity
 * starts the SDK's init, which waits on the privacy dialog. Clicking the dialog's agree button
 * lets init go on, and idling the main looper runs whatever init queued there. The server is
 * stopped in finally, so a failing step does not leave it running.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.LGSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PlatformServer;

/**
 * Plays the game on Robolectric: starts the platform server stand-in, points the SDK at it,
 * launches the game's activity, agrees to the privacy policy as a player would and prints what
 * the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleRunner {
    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start();
        System.setProperty("lg.api.host", server.baseUrl());
        try {
            // setup() takes the activity through create, start and resume, so the init started in
            // onCreate has run before the dialog is looked up.
            Robolectric.buildActivity(GameActivity.class).setup();
            // Returns null if no dialog was shown during this test, and the lines that follow then
            // fail.
            AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("[game] privacy policy: " + shadowOf(privacy).getMessage());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Tasks queued on the main looper during init run only when the looper is idled, so
            // this must come before the reads below.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("[game] LGSDK.isSdkInitSuccess() = " + LGSDK.isSdkInitSuccess());
            System.out.println("[game] init callback calls = " + GameActivity.initCallbacks);
            System.out.println("[game] analytics app id = " + AppLog.getAppId() + ", channel = " + AppLog.getChannel()
                    + ", device id = " + AppLog.getDid());
            System.out.println("[game] ad app id = " + TTAdSdk.getConfig().getAppId()
                    + ", share client key = " + TikTokOpenApiFactory.getConfig().getClientKey());
            System.out.println("[game] SDK version = " + LGSDK.getSDKVersion());
        } finally {
            server.stop();
        }
    }
}
