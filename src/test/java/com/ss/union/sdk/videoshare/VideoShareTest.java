/*
 * Robolectric tests of the SDK's video sharing to the share app and its screen recording. Each
 * test starts the SDK anew. The three callbacks append "ok …", "fail …" or "shared" to results, so
 * the order and errno of every outcome are checked as one list. Sent intents are popped from the
 * activity's shadow. installShareApp makes the share app appear installed, video writes a real
 * file, and dto builds a share request. Recording runs START, then a consent answer through
 * receiveResult, then STOP. grantedProjection stands for the system's grant.
 */
package com.ss.union.sdk.videoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.TikTokOpenApi;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.SdkTestHelper;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.callback.LGHighQualityVideoShareCallback;
import com.ss.union.sdk.videoshare.callback.LGScreenRecordCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.dto.enums.LGScreenRecordOperate;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;
import com.ss.union.sdk.videoshare.result.LGScreenRecordResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    /**
     * Filled in callback order; the tests assert on whole lists or on indexes, so every callback
     * call counts.
     */
    private final List<String> results = new ArrayList<>();
    private FragmentActivity activity;

    private final LGDouYinShareCallback shareCallback = new LGDouYinShareCallback() {
        @Override
        public void onSuccess(LGDouYinShareResult result) {
            results.add("ok " + result.getErrno());
        }

        @Override
        public void onFail(LGDouYinShareResult result) {
            results.add("fail " + result.getErrno());
        }
    };

    /**
     * START's success carries no path (the test expects "ok null"); STOP's carries the recorded
     * file's path.
     */
    private final LGScreenRecordCallback recordCallback = new LGScreenRecordCallback() {
        @Override
        public void onSuccess(LGScreenRecordResult result) {
            results.add("ok " + result.getVideoPath());
        }

        @Override
        public void onFail(LGScreenRecordResult result) {
            results.add("fail " + result.getErrno() + " " + result.getErrmsg());
        }
    };

    private final LGHighQualityVideoShareCallback highQualityCallback = new LGHighQualityVideoShareCallback() {
        @Override
        public void onSuccess() {
            results.add("shared");
        }

        @Override
        public void onFail(int code, String message) {
            results.add("fail " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh activity per test, so intents started by one test are not seen by another.
        activity = SdkTestHelper.startSdk(SdkTestHelper.config().build());
    }

    @Test
    public void shareHandsTheVideosToTheShareApp() throws Exception {
        installShareApp();
        assertTrue(LGSDK.checkSupDouYinShare(activity));
        String path = video("clip.mp4");

        LGSDK.douYinShare(shareCallback, dto(path));
        LGSDK.quickShareToDouYin(activity, dto(path), shareCallback);

        // Both entry points report errno 0, and each starts exactly one send intent, which the two
        // assertShared calls consume in order.
        assertEquals(Arrays.asList("ok 0", "ok 0"), results);
        assertShared(path);
        assertShared(path);
    }

    @Test
    public void shareFailsWithTheErrnoOfWhatIsMissing() throws Exception {
        String path = video("clip.mp4");
        // Before installShareApp the share app is absent, so the first share fails with errno 3.
        assertFalse(LGSDK.checkSupDouYinShare(activity));
        LGSDK.douYinShare(shareCallback, dto(path));
        installShareApp();
        // No video paths gives errno 1; a path whose file was never written gives errno 2, even
        // next to an existing one.
        LGSDK.douYinShare(shareCallback, dto());
        LGSDK.quickShareToDouYin(activity, dto(path, path + ".gone"), shareCallback);

        assertEquals(Arrays.asList("fail 3", "fail 1", "fail 2"), results);
        // No failure may start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordingAsksConsentRecordsAndSharesTheFile() throws Exception {
        // Support is reported without the share app installed.
        LGScreenRecordResult support = LGSDK.checkSupScreenRecord();
        assertEquals(0, support.getErrno());
        assertTrue(support.isSupported());
        installShareApp();

        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.START, recordCallback);
        // RESULT_OK with a projection token answers the consent request that START made; idle lets
        // the SDK handle it before STOP.
        shadowOf(activity).receiveResult(askedConsent(), Activity.RESULT_OK, grantedProjection());
        SdkTestHelper.idle();
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.STOP, recordCallback);

        assertEquals("ok null", results.get(0));
        // Strips the "ok " prefix that recordCallback adds to recover the recorded file's path.
        String path = results.get(1).substring("ok ".length());
        assertTrue(path.endsWith(".mp4"));
        // The encoder does not run here: write the bytes it would have written.
        write(new File(path));
        // Shares the last recording, so the file written above must be the one sent.
        LGSDK.highQualityVideoShare(activity, highQualityCallback);
        assertEquals("shared", results.get(2));
        assertShared(path);
    }

    @Test
    public void recordingFailsWithoutStartOrConsent() throws Exception {
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.STOP, recordCallback);
        LGSDK.highQualityVideoShare(activity, highQualityCallback);
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.START, recordCallback);
        shadowOf(activity).receiveResult(askedConsent(), Activity.RESULT_CANCELED, null);
        SdkTestHelper.idle();
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.STOP, recordCallback);

        // STOP without START gives 4; sharing with nothing recorded gives 1; refused consent gives
        // 5; and after a refusal recording has not started, so STOP gives 4 again.
        assertEquals(Arrays.asList("fail 4 未开始录屏", "fail 1", "fail 5 未同意录屏", "fail 4 未开始录屏"), results);
    }

    /**
     * Idles first so START's consent request is issued, then checks that it targets the same
     * component as the platform's screen-capture intent. The intent is returned for receiveResult,
     * which uses it to find the request code.
     */
    private Intent askedConsent() {
        SdkTestHelper.idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());
        return asked.intent;
    }

    /**
     * What the system's consent screen returns: a projection token (a local one here).
     */
    private static Intent grantedProjection() {
        Binder token = new Binder();
        // Attaching a local interface under the projection descriptor lets asInterface on the
        // binder return it directly, with no remote service.
        token.attachInterface(new IMediaProjection.Default(), "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // MediaProjectionManager reads the token from this extra when the result is turned into a
        // MediaProjection.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }

    private void installShareApp() {
        PackageInfo info = new PackageInfo();
        // Only the package name is registered; that is enough for checkSupDouYinShare to report
        // support.
        info.packageName = TikTokOpenApi.SHARE_APP_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private String video(String name) throws IOException {
        // Internal files dir, so the path needs no storage setup.
        File file = new File(activity.getFilesDir(), name);
        write(file);
        return file.getPath();
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Sixteen zero bytes, so the file exists and is not empty.
            out.write(new byte[16]);
        }
    }

    private LGDouYinShareDTO dto(String... paths) {
        LGDouYinShareDTO dto = new LGDouYinShareDTO();
        dto.activity = activity;
        // With no arguments the request has no paths, which the failure test uses for errno 1.
        Collections.addAll(dto.videoPaths, paths);
        return dto;
    }

    private void assertShared(String path) {
        // Pops the next started intent, so repeated calls check successive shares.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(TikTokOpenApi.SHARE_APP_PACKAGE, sent.getPackage());
        assertEquals(Collections.singletonList(Uri.fromFile(new File(path))),
                sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
