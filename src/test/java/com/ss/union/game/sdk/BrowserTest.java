/*
 * Checks that startBrowser opens ACTION_VIEW with the given URL unchanged, and that
 * openUserFeedback opens ACTION_VIEW on a URL whose page, fetched over HTTP, returns 200 and
 * contains the feedback heading.
 */
package com.ss.union.game.sdk;

import static com.ss.union.game.sdk.SdkTestHelper.config;
import static com.ss.union.game.sdk.SdkTestHelper.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Test
    public void startBrowserAndUserFeedbackOpenTheirPages() throws Exception {
        FragmentActivity activity = startSdk(config().build());
        LGSDK.startBrowser(activity, "https://www.example.com/news?id=7");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/news?id=7", browser.getDataString());

        LGSDK.openUserFeedback(activity, null);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // The test does not fix the feedback URL; it fetches it to show that it really serves the
        // page.
        HttpURLConnection page = (HttpURLConnection) new URL(feedback.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>用户反馈</h1>"));
        }
    }
}
