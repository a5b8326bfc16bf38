/*
 * Robolectric tests of login, visitor binding, account switching, pay signing and pay queries
 * against the PlatformServer that SdkTestHelper provides. Each test starts the SDK with a chosen
 * login mode and registers a global login callback that writes every answer into results as a
 * string. next() then waits for exactly one new answer per SDK call. The asserted prefixes show
 * login types 1 for loginNormal, 2 for visitorBindAccount and 3 for switchAccount. The pay tests
 * check the signature byte for byte, then the answers that queryPaySupport and tryPay get from the
 * server.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.LGGlobalLoginCallback;
import com.ss.union.login.sdk.model.LGUser;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

/**
 * Robolectric runs the Android classes on the JVM with shadows, which is what lets ShadowToast
 * report the toasts checked below.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {
    /** "ok type open_id visitor" or "fail type code message", in the order the game heard them. */
    private final List<String> results = new ArrayList<>();

    /**
     * Each call starts a new SDK and registers a new callback but keeps the same results list, so
     * the test that calls it twice clears the list in between.
     */
    private Activity start(int loginMode, boolean showFailToast) throws Exception {
        Activity activity = SdkTestHelper.startSdk(SdkTestHelper.config().loginMode(loginMode)
                .showFailToast(showFailToast).build());
        LGSDK.setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(LGUser user, int type) {
                results.add("ok " + type + " " + user.openId + " " + user.isVisitor);
            }

            @Override
            public void onFail(LGException e, int type) {
                results.add("fail " + type + " " + e.getCode() + " " + e.getMessage());
            }
        });
        return activity;
    }

    private String next() throws InterruptedException {
        // Waits until the list is one longer than it is now and returns that new entry, so each
        // call consumes exactly one answer in arrival order.
        final int count = results.size() + 1;
        SdkTestHelper.idleUntil(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void loginNormalGivesTheDevicesNormalAccount() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_NORMAL, true);
        assertFalse(LGSDK.isVisitor());
        LGSDK.loginNormal(activity);
        String login = next();
        // A normal login must give open_ followed by digits, with the visitor flag false.
        assertTrue(login, login.matches("ok 1 open_\\d+ false"));
        assertFalse(LGSDK.isVisitor());
        assertTrue(SdkTestHelper.server().requests().contains("POST /game/sdk/account/login"));
    }

    @Test
    public void silentLoginIsAVisitorUntilBound() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_SILENT, true);
        LGSDK.loginNormal(activity);
        String login = next();
        // Silent mode logs in as a visitor. Binding must report the same open id with type 2 and
        // visitor false, so it keeps the account and only clears the visitor flag.
        assertTrue(login, login.endsWith(" true"));
        assertTrue(LGSDK.isVisitor());

        LGSDK.visitorBindAccount(activity);
        assertEquals(login.replace("ok 1", "ok 2").replace(" true", " false"), next());
        assertFalse(LGSDK.isVisitor());
    }

    @Test
    public void switchAccountLogsInAgain() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_SILENT, true);
        LGSDK.loginNormal(activity);
        String login = next();
        LGSDK.switchAccount(activity);
        // Switching logs in again as the same visitor account, reported with type 3.
        assertEquals(login.replace("ok 1", "ok 3"), next());
        assertTrue(LGSDK.isVisitor());
    }

    @Test
    public void noUseLoginFailsWithAToastOnlyWhenAsked() throws Exception {
        Activity activity = start(LGConfig.LoginMode.NO_USE_LOGIN, true);
        LGSDK.loginNormal(activity);
        // In no-use mode each login entry fails with code -1. The second start with showFailToast
        // false shows the toast appears only when that option is on.
        assertEquals("fail 1 -1 未启用SDK登录", next());
        assertEquals("未启用SDK登录", ShadowToast.getTextOfLatestToast());
        LGSDK.switchAccount(activity);
        assertEquals("fail 3 -1 未启用SDK登录", next());
        assertFalse(LGSDK.isVisitor());

        // Clearing the earlier toast lets assertNull check only the second start.
        ShadowToast.reset();
        results.clear();
        activity = start(LGConfig.LoginMode.NO_USE_LOGIN, false);
        LGSDK.loginNormal(activity);
        assertEquals("fail 1 -1 未启用SDK登录", next());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bindWithoutAVisitorFails() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_NORMAL, true);
        LGSDK.visitorBindAccount(activity);
        // Binding with no visitor fails with -2 both before any login and after a normal login.
        // The bind-request count shows the second failure never reaches the server.
        assertEquals("fail 2 -2 当前没有游客账号", next());
        LGSDK.loginNormal(activity);
        next();
        int bindCalls = bindRequests();
        LGSDK.visitorBindAccount(activity);
        assertEquals("fail 2 -2 当前没有游客账号", next());
        assertEquals(bindCalls, bindRequests());
        assertEquals("当前没有游客账号", ShadowToast.getTextOfLatestToast());
    }

    private static int bindRequests() throws Exception {
        int n = 0;
        for (String request : SdkTestHelper.server().requests()) {
            n += request.equals("POST /game/sdk/account/bind") ? 1 : 0;
        }
        return n;
    }

    /**
     * Every field except order number, amount and key is fixed, so each comparison below changes
     * exactly one input.
     */
    private static String sign(String orderNo, String amount, String key) {
        return LGSDK.generateSign("open_1", orderNo, "金币", amount, "https://game.example/notify",
                "p1", "一袋金币", 1700000000000L, 300, "extra", null, key);
    }

    @Test
    public void generateSignSignsTheSortedFieldsWithTheKey() throws Exception {
        JSONObject json = new JSONObject(sign("A1", "600", "key1"));
        String signature = (String) json.remove("sign");
        String expected = "body=一袋金币&custom_callback_info=extra&notify_url=https://game.example/notify"
                + "&open_id=open_1&order_no=A1&product_id=p1&sign_type=MD5&subject=金币"
                + "&total_amount=600&trade_time=1700000000000&valid_time=300key1";
        StringBuilder md5 = new StringBuilder();
        // b & 0xff maps the signed byte into 0 to 255 so %02x always gives two digits; byte -1
        // becomes ff.
        for (byte b : MessageDigest.getInstance("MD5").digest(expected.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        assertEquals(md5.toString(), signature);
        // Eleven fields remain once sign is removed: the ten non-null values passed in plus
        // sign_type.
        assertEquals(11, json.length());

        // Signing gives the same output for the same input and a different signature when the
        // order number, amount or key changes. A null key leaves the JSON without a sign field.
        assertEquals(sign("A1", "600", "key1"), sign("A1", "600", "key1"));
        assertNotEquals(signature, new JSONObject(sign("A2", "600", "key1")).get("sign"));
        assertNotEquals(signature, new JSONObject(sign("A1", "601", "key1")).get("sign"));
        assertNotEquals(signature, new JSONObject(sign("A1", "600", "key2")).get("sign"));
        assertFalse(new JSONObject(sign("A1", "600", null)).has("sign"));
    }

    @Test
    public void queryPaySupportAnswersWhatTheServerSaysForTheAmount() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_SILENT, true);
        SdkTestHelper.server().setPayLimit(1000);
        List<String> answers = new ArrayList<>();
        for (long amount : new long[] {1000, 1001, 0}) {
            final int count = answers.size() + 1;
            LGSDK.queryPaySupport(activity, amount, (code, msg) -> answers.add(code + " " + msg));
            SdkTestHelper.idleUntil(() -> answers.size() >= count);
        }
        assertEquals("[0 支持支付, 3 金额超出支付限制, 4 输入金额必须大于0]", answers.toString());
    }

    @Test
    public void tryPayStaysUnpaidUntilTheServerMarksTheOrderPaid() throws Exception {
        Activity activity = start(LGConfig.LoginMode.LOGIN_SILENT, true);
        PlatformServer server = SdkTestHelper.server();
        String orderNo = "order_" + System.nanoTime();
        String payInfo = sign(orderNo, "600", "key1");
        List<String> answers = new ArrayList<>();
        LGSDK.tryPay(activity, payInfo, (code, msg) -> answers.add(code + " " + msg));
        SdkTestHelper.idleUntil(() -> answers.size() == 1);
        assertEquals("1 订单未支付", answers.get(0));
        assertFalse(server.isPaid(orderNo));

        server.markPaid(orderNo);
        LGSDK.tryPay(activity, payInfo, (code, msg) -> answers.add(code + " " + msg));
        SdkTestHelper.idleUntil(() -> answers.size() == 2);
        assertEquals("0 支付成功", answers.get(1));
    }
}
