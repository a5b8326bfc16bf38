/*
 * Robolectric tests of SDK services: analytics events with their common headers, exception reports
 * and tags sent to the crash loggers, the debug-only test crash, sensitive-word checks, the
 * service getters, and the PriorityTask queue's threads and order. Each test begins with
 * startApplication or startSdk from SdkTestHelper, which clears the SDK's static state, so tests
 * share no state except the platform server. Events and crash loggers are read back through
 * InitTest's lastEvent and crashLogger helpers.
 */
package com.ss.union.game.sdk;

import static com.ss.union.game.sdk.InitTest.crashLogger;
import static com.ss.union.game.sdk.InitTest.lastEvent;
import static com.ss.union.game.sdk.SdkTestHelper.*;
import static org.junit.Assert.*;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.apm.insight.g_2;
import com.bytedance.applog.AppLog;
import com.ss.union.gamecommon.PriorityTask;
import com.ss.union.gamecommon.PriorityTask.Priority;
import com.ss.union.sdk.age_tips.AgeTipsImageView;
import com.ss.union.sdk.applog.AppLogHeaderHelper;
import com.ss.union.sdk.customer_system.CustomerSystemManager;
import com.ss.union.sdk.mail.MailManager;
import com.ss.union.sdk.push.PushManager;
import com.ss.union.sdk.realname.RealNameVerifier;
import com.ss.union.sdk.redeemcode.RedemptionCodeManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {

    @Test
    public void eventsReachTheAnalyticsSdkWithHeaders() throws Exception {
        startApplication();
        FragmentActivity activity = debugGame();
        // The update event is produced by background work, so idleUntil keeps pumping the main
        // looper until it shows up.
        init(activity, config().debug(true).showDefaultLogo(true).build());
        idleUntil(() -> lastEvent("ohayoo_sdk_update") != null);
        assertEquals("示例游戏", lastEvent("ohayoo_sdk_update").getJSONObject("params").getString("update_request"));
        // Init reports its parameters as an array of exactly five entries.
        assertEquals(5, lastEvent("lg_sdk_init_params").getJSONObject("params").getJSONArray("report_content").length());
        // Showing the age tips with argument 2 records age_show "twelve_show".
        new AgeTipsImageView(activity).showAgeTips(activity, 2);
        assertEquals("twelve_show", lastEvent("ohayoo_sdk_age").getJSONObject("params").getString("age_show"));

        // The zone id and a custom header set here are attached to the header of every event
        // logged afterwards.
        AppLogHeaderHelper.setZoneID("z1");
        AppLogHeaderHelper.setCommonHeader("guild", "g7");
        // The params string is parsed as JSON, so "level" arrives as the integer 3.
        LGSDK.onEventV3("level_up", "{\"level\":3}");
        JSONObject header = lastEvent("level_up").getJSONObject("header");
        assertEquals(3, lastEvent("level_up").getJSONObject("params").getInt("level"));
        assertEquals("example_channel", header.getString("ohayoo_packagechannel"));
        assertEquals("z1", header.getString("ohayoo_zoneid"));
        assertEquals("g7", header.getString("guild"));

        // After the header is removed and the log cleared, the JSON event is recorded but
        // "level=5", which is not JSON, is not, so one event remains and it has no guild header.
        AppLogHeaderHelper.removeCommonHeader("guild");
        AppLog.clearEvents();
        LGSDK.onEventV3("level_up", "{\"level\":4}");
        LGSDK.onEventV3("level_up", "level=5");
        assertEquals(1, AppLog.getEvents().size());
        assertFalse(lastEvent("level_up").getJSONObject("header").has("guild"));
    }

    @Test
    public void exceptionsAndTagsReachTheCrashLoggers() throws Exception {
        startApplication();
        // Tags added before init still reach both crash loggers once init creates them.
        LGSDK.addApmTags("server", "s1");
        init(launchActivity(), config().build());
        g_2 primary = crashLogger("200001");
        g_2 secondary = crashLogger("YOUR_APM_APP_ID");
        assertEquals("s1", primary.getCustomParams().get("server"));
        assertEquals("s1", secondary.getCustomParams().get("server"));
        // The second logger carries the first logger's app id as host_appid.
        assertEquals("200001", secondary.getCustomParams().get("host_appid"));

        // Reports are recorded as "customCrash|message|class"; both reach the first logger, but
        // only the one whose class is in an SDK package reaches the second.
        LGSDK.reportException("E1", "com.example.game.A");
        LGSDK.reportException("E2", "com.ss.union.sdk.B");
        List<String> reports = primary.getReports();
        assertEquals(Arrays.asList("customCrash|E1|com.example.game.A", "customCrash|E2|com.ss.union.sdk.B"),
                reports.subList(reports.size() - 2, reports.size()));
        assertEquals(Arrays.asList("customCrash|E2|com.ss.union.sdk.B"), secondary.getReports());
    }

    @Test
    public void testCrashNeedsDebugAndTheManifestSwitch() throws Exception {
        setMetaData("lg_test_crash", true);
        startSdk(config().build());
        // The switch is on but debug is off, so no crash is thrown.
        LGSDK.triggerCrash();
        // The SDK is restarted so it reads the meta-data again; with debug and the switch on,
        // triggerCrash throws.
        startApplication();
        init(debugGame(), config().debug(true).build());
        assertThrows(NullPointerException.class, LGSDK::triggerCrash);
        // Clearing the switch also leaves later tests without it; with it off, even debug mode
        // does not crash.
        setMetaData("lg_test_crash", false);
        startApplication();
        init(debugGame(), config().debug(true).build());
        LGSDK.triggerCrash();
    }

    @Test
    public void sensitiveWordsAndServices() throws Exception {
        startApplication();
        // Before init the check returns -1; after init it returns 0 for clean text and 1 for text
        // containing a listed word.
        assertEquals(-1, LGSDK.verifySensitiveWords("赌博"));
        init(launchActivity(), config().build());
        assertEquals(0, LGSDK.verifySensitiveWords("今天一起打副本"));
        assertEquals(1, LGSDK.verifySensitiveWords("这里有赌博吗"));

        // Each getter returns the manager's singleton, and init has already initialized push and
        // loaded the real-name device id.
        assertSame(PushManager.getInstance(), LGSDK.getPushService());
        assertTrue(PushManager.getInstance().isInitialized());
        assertSame(RealNameVerifier.getInstance(), LGSDK.getRealNameManager());
        assertTrue(RealNameVerifier.getInstance().isDeviceIdLoaded());
        assertSame(MailManager.getInstance(), LGSDK.getMailManager());
        assertSame(CustomerSystemManager.getInstance(), LGSDK.getCustomerSystemService());
        assertSame(RedemptionCodeManager.getInstance(), LGSDK.getRedemptionService());
        assertTrue(LGSDK.getPaths().isEmpty());
    }

    @Test
    public void tasksRunOnTheWorkerOrTheMainLooper() throws Exception {
        Map<String, Thread> threads = new ConcurrentHashMap<>();
        // A task that is not main-thread-only runs on the queue's worker thread, named
        // lg-task-queue; a main-thread-only one is posted to the main looper, which idleUntil
        // pumps.
        task(null, false, () -> threads.put("worker", Thread.currentThread())).submit();
        task(null, true, () -> threads.put("main", Thread.currentThread())).submit();
        idleUntil(() -> threads.size() == 2);
        assertEquals("lg-task-queue", threads.get("worker").getName());
        assertSame(Looper.getMainLooper().getThread(), threads.get("main"));
    }

    @Test
    public void tasksRunByPriorityThenOrderOnce() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // the worker is shared: the others queue up while it runs this one
        task(Priority.IMMEDIATE, false, () -> {
            task(Priority.LOW, false, () -> ran.add("low 1")).submit();
            PriorityTask twice = task(Priority.NORMAL, false, () -> ran.add("normal"));
            twice.submit();
            task(Priority.HIGH, false, () -> ran.add("high 1")).submit();
            PriorityTask cancelled = task(Priority.IMMEDIATE, false, () -> ran.add("cancelled"));
            cancelled.submit();
            cancelled.cancel();
            task(Priority.HIGH, false, () -> ran.add("high 2")).submit();
            // The latch task is the last LOW task, so it runs after "low 1" and the wait below
            // covers every task.
            task(Priority.LOW, false, done::countDown).submit();
            twice.submit();
        }).submit();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("high 1", "high 2", "normal", "low 1"), ran);
    }

    // not resumed yet, so debug mode's detection button is not shown
    private static FragmentActivity debugGame() {
        return Robolectric.buildActivity(FragmentActivity.class).create().get();
    }

    private static PriorityTask task(Priority priority, boolean mainThreadOnly, Runnable body) {
        // Each task is named "test"; isMainThreadOnly decides whether it runs on the worker or the
        // main looper.
        return new PriorityTask("test", priority) {
            @Override
            public void run() {
                body.run();
            }

            @Override
            public boolean isMainThreadOnly() {
                return mainThreadOnly;
            }
        };
    }
}
