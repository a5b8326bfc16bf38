/*
 * Robolectric tests of SDK start-up: application start, privacy consent, init in the main and
 * other processes, entry points called before init, LGConfig.Builder checks, ad data merging, and
 * a CPS file that overrides ids and channel. SdkTestHelper helpers such as startApplication,
 * launchActivity, init, config, idle, setMetaData and cpsGame drive the SDK. The outside SDKs it
 * configures are then queried directly to see which values reached them. Answers implements every
 * callback involved and records each reply in order, so one list comparison checks many calls.
 */
package com.ss.union.game.sdk;

import static com.ss.union.game.sdk.SdkTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.apm.insight.g_2;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.openadsdk.*;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.gamecommon.model.PrivacyTime;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.*;
import com.ss.union.login.sdk.model.LGUser;
import com.ss.union.sdk.push.PushManager;
import com.ss.union.sdk.realname.RealNameVerifier;
import com.ss.union.sdk.videoshare.callback.*;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.dto.enums.LGScreenRecordOperate;
import com.ss.union.sdk.videoshare.result.*;

import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void gameStartsTheSdk() throws Exception {
        startApplication();
        assertTrue(PushManager.getInstance().isInitialized());
        int[] calls = {0};
        LGSDK.addSdkInitCallback(() -> calls[0]++);
        init(launchActivity(), config().build());
        assertEquals(1, calls[0]);
        LGSDK.addSdkInitCallback(() -> calls[0] += 10);
        assertEquals(11, calls[0]);

        // lg_appid_100001.json and the config reach every outside SDK
        assertEquals("200001", AppLog.getAppId());
        assertEquals("example_channel", AppLog.getChannel());
        assertEquals("awdemo100001", TikTokOpenApiFactory.getConfig().getClientKey());
        assertEquals("5100001", TTAdSdk.getConfig().getAppId());
        assertEquals("示例游戏", TTAdSdk.getConfig().getAppName());
        // The ad config's OAID must equal MdidSdkHelper's value, which shows the identifier lookup
        // is wired into the ad SDK.
        assertEquals(MdidSdkHelper.getOaid(), TTAdSdk.getConfig().getCustomController().getDevOaid());
        assertEquals("5100001", TTAdsSdk.getConfig().getAppId());
        assertEquals("example_channel", crashLogger("200001").getChannel());
        assertNotNull(com.ss.android.b.c.getDepend());

        // the device id went through onIdLoad
        String did = AppLog.getDid();
        // The same did must reach every consumer: the game_adapter_did entry in the ad data, the
        // publisher did, RealNameVerifier's loaded flag and the ids-ready event.
        assertEquals("[{\"name\":\"game_adapter_did\",\"value\":\"" + did + "\"}]", TTAdsSdk.getUpdatedConfig().getData());
        assertEquals(did, TTAdsSdk.getConfig().getPublisherDid());
        assertTrue(RealNameVerifier.getInstance().isDeviceIdLoaded());
        assertEquals(did, lastEvent("lg_sdk_ids_ready").getJSONObject("params").getString("device_id"));
    }

    @Test
    public void manifestSwitchTurnsPushOff() throws Exception {
        // With lg_push_mark set to false in the meta-data, application start must leave
        // PushManager uninitialised.
        setMetaData("lg_push_mark", false);
        try {
            startApplication();
            assertFalse(PushManager.getInstance().isInitialized());
        } finally {
            // the switches outlive the test; put the default back
            setMetaData("lg_push_mark", true);
            LGSDK.initWithApplication(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void refusalAndOtherProcessesStopInit() throws Exception {
        startApplication();
        Answers told = new Answers();
        LGSDK.setPrivacyPolicyCallback(told);
        FragmentActivity activity = launchActivity();
        LGSDK.init(activity, config().build());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎使用示例游戏。我们（示例游戏有限公司，注册地址：北京市海淀区示例路1号）依据隐私政策收集和使用您的个人信息。"
                + "本政策于2024-1-1更新，2024-1-15生效。请阅读并同意后继续。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(LGSDK.isSdkInitSuccess());
        assertNull(AppLog.getAppId());
        assertEquals(Arrays.asList("refuse"), told);

        init(activity, config().build());
        assertEquals(Arrays.asList("refuse", "agree"), told);
        AlertDialog agreed = ShadowAlertDialog.getLatestAlertDialog();

        // consent is remembered: no dialog next time
        startApplication();
        init(launchActivity(), config().build());
        // assertSame shows that, once consent was given, no new dialog appeared after a fresh
        // application start.
        assertSame(agreed, ShadowAlertDialog.getLatestAlertDialog());

        startApplication();
        // In the ":push" process, init does nothing: it never reports success and AppLog gets no
        // app id.
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName() + ":push");
        LGSDK.init(launchActivity(), config().build());
        assertFalse(LGSDK.isSdkInitSuccess());
        assertNull(AppLog.getAppId());
    }

    @Test
    public void entryPointsBeforeInit() throws Exception {
        startApplication();
        FragmentActivity activity = launchActivity();
        Answers answers = new Answers();
        LGSDK.setGlobalLoginCallback(answers);
        LGSDK.loginNormal(activity);
        LGSDK.visitorBindAccount(activity);
        LGSDK.switchAccount(activity);
        LGDouYinShareDTO share = new LGDouYinShareDTO();
        share.activity = activity;
        LGSDK.douYinShare(answers, share);
        LGSDK.quickShareToDouYin(activity, share, answers);
        LGSDK.highQualityVideoShare(activity, answers);
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.START, null);
        LGSDK.screenRecordOperate(activity, LGScreenRecordOperate.START, answers);
        answers.add(LGSDK.checkSupScreenRecord().getErrno());
        LGSDK.queryPaySupport(activity, 0, answers);
        LGSDK.queryPaySupport(activity, 600, answers);
        LGSDK.tryPay(activity, "{}", answers);
        answers.add(LGSDK.isVisitor());
        answers.add(LGSDK.checkSupDouYinShare(activity));
        LGSDK.startBrowser(activity, "https://example.com");
        LGSDK.openUserFeedback(activity, null);
        LGSDK.blockPersonalizedAds(true);
        idle();
        assertEquals(Arrays.asList("-204/1", "-204/2", "-204/3", -204, -204, -204, -204, -204, 4, -204, -204, false, false), answers);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void builderRejectsMissingFields() {
        PrivacyTime time = new PrivacyTime(2024, 1, 1);
        assertThrows(NullPointerException.class, () -> new LGConfig.Builder().appID(""));
        assertThrows(NullPointerException.class, () -> new LGConfig.Builder().appPrivacyTime(time, null));
        assertThrows(IllegalStateException.class, () -> new LGConfig.Builder().build());
        assertThrows(IllegalStateException.class, () -> config().loginMode(0).build());
        LGConfig.Builder noTimes = new LGConfig.Builder().appID("1").mChannel("c").appName("n").appCompanyName("c").loginMode(1);
        assertThrows(NullPointerException.class, noTimes::build);
        assertThrows(IllegalStateException.class, () -> noTimes.appPrivacyTime(time, time).build());
    }

    @Test
    public void adDataKeepsOneDeviceIdEntry() throws Exception {
        startApplication();
        LGConfig config = config().data("[{\"name\":\"game_adapter_did\",\"value\":\"old\"},{\"name\":\"level\",\"value\":\"3\"}]").build();
        init(launchActivity(), config);
        config.updateAd_data();
        assertEquals("[{\"name\":\"game_adapter_did\",\"value\":\"" + AppLog.getDid() + "\"},{\"name\":\"level\",\"value\":\"3\"}]",
                TTAdsSdk.getUpdatedConfig().getData());
    }

    @Test
    public void cpsFileChangesIdsAndChannel() throws Exception {
        startApplication(cpsGame("{\"init\":{\"normalizedId\":\"100002\"},\"applog\":{\"applogChannel\":\"cps_channel\"},"
                        + "\"oneKeyLoginId\":{\"yidongAppId\":\"cps_cm\",\"yidongAppKey\":\"cps_cm_key\"},\"push\":{},"
                        + "\"ad\":{\"adCodeIds\":[{\"originAdCodeId\":\"901\",\"newAdCodeId\":\"902\"}]}}",
                "100002", "{\"appID\":\"100002\",\"ad_appID\":\"5100002\",\"ap_appID\":\"200002\",\"dy_appID\":\"awdemo100002\"}"));
        assertFalse(PushManager.getInstance().isInitialized());
        FragmentActivity activity = launchActivity();
        init(activity, config().oneKeyLogin(new LGOneKeyLoginConfig().setCMSetting("game_cm", "game_cm_key")).build());
        assertEquals("100002", GameSdkConfig.getInstance().getAppId());
        assertEquals("200002", AppLog.getAppId());
        assertEquals("cps_channel", AppLog.getChannel());
        assertEquals("cps_cm", com.bytedance.sdk.account.platform.b.c.getConfigs()[0].getConfig().getCmAppId());
        assertEquals("902", loadAd(activity, "901"));

        startApplication(cpsGame("{\"simpleCps\":\"simple_channel\"}", "100001", "{\"ap_appID\":\"200001\"}"));
        assertTrue(PushManager.getInstance().isInitialized());
        init(activity, config().build());
        assertEquals("simple_channel", AppLog.getChannel());
        assertEquals("200001", AppLog.getAppId());
        assertEquals("901", loadAd(activity, "901"));
    }

    /**
     * Implements each callback the entry points take and appends one item per call: "success",
     * code/type for login failures, the errno or code for other failures, and "agree" or "refuse"
     * from the privacy callback. The overlapping onSuccess and onFail methods differ by parameter
     * types, so one class serves every interface.
     */
    private static class Answers extends ArrayList<Object> implements LGGlobalLoginCallback, LGDouYinShareCallback,
            LGHighQualityVideoShareCallback, LGScreenRecordCallback, LGPaySupportCallback, LGPayCallback, LGPrivacyPolicyCallback,
            TTAdNative.NativeExpressAdListener {
        public void onSuccess(LGUser user, int type) {
            add("success");
        }

        public void onFail(LGException e, int type) {
            add(e.getCode() + "/" + type);
        }

        public void onSuccess(LGDouYinShareResult result) {
            add("success");
        }

        public void onFail(LGDouYinShareResult result) {
            add(result.getErrno());
        }

        public void onSuccess() {
            add("success");
        }

        public void onFail(int code, String message) {
            add(code);
        }

        public void onSuccess(LGScreenRecordResult result) {
            add("success");
        }

        public void onFail(LGScreenRecordResult result) {
            add(result.getErrno());
        }

        public void onResponse(int code, String message) {
            add(code);
        }

        public void onPayResult(int code, String message) {
            add(code);
        }

        public void onAgree() {
            add("agree");
        }

        public void onRefuse() {
            add("refuse");
        }

        public void onError(int code, String message) {
            add(code);
        }

        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            add("success");
        }
    }

    /**
     * Returns the last logger registered for that app id, or null when none matches.
     */
    static g_2 crashLogger(String appId) {
        g_2 found = null;
        for (g_2 logger : g_2.getLoggers()) {
            if (appId.equals(logger.getAppId())) {
                found = logger;
            }
        }
        return found;
    }

    /**
     * Returns the last recorded event with that name, or null when none matches.
     */
    static JSONObject lastEvent(String name) {
        JSONObject found = null;
        for (JSONObject event : AppLog.getEvents()) {
            if (name.equals(event.optString("event"))) {
                found = event;
            }
        }
        return found;
    }

    /**
     * Returns the slot's code id after the load request, which shows whether the ad manager
     * rewrote it, as 901 becoming 902 under the CPS mapping does.
     */
    private static String loadAd(FragmentActivity activity, String codeId) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        LGSDK.getAdManager().loadNativeExpressAd(activity, slot, new Answers());
        return slot.getCodeId();
    }
}
