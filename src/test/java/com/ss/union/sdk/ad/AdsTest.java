/*
 * Robolectric tests drive the SDK's ad entry points and check the exact order of the callbacks
 * they fire. The entry points are express ads, the exit-install dialog and the mediation service's
 * banner, reward video, full-screen video and splash ads. Every listener comes from record, which
 * writes each call as a string into calls and collects any ad it is handed into ads. So a test
 * loads first, picks its ad out of ads by index, then shows and closes it. Other tests cover the
 * slot factory's checks, CPS code-id mapping, the personalized-ads flag and every call made before
 * init.
 */
package com.ss.union.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.SdkTestHelper;
import com.ss.union.sdk.ad.callback.LGExitInstallCallback;
import com.ss.union.sdk.ad.views.LGAdDislike;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.LGMediationAdService.*;
import com.ss.union.sdk.ad_mediation.dto.*;
import com.ss.union.sdk.ad_mediation.slot.AdSlotFactory;
import com.ss.union.sdk.ad_mediation.type.*;
import com.ss.union.sdk.ad_mediation.views.LGMediationAdDislike;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.debug.automatic_detection.provider.ResultTrackerProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One string per callback, in arrival order, from every listener record built in this test.
     * Assertions compare the whole list, so an extra, missing or reordered callback fails the
     * test. JUnit makes a new instance per test method, so this starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Ads in callback order: each LGMediationAdBaseAd argument and every element of a List
     * argument. Tests read it by index, so index 0 is the first ad delivered.
     */
    private final List<Object> ads = new ArrayList<>();

    /**
     * A callback that writes down each call with its plain arguments (marked when made off the main
     * thread) and keeps the ads it is handed.
     */
    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        // Every method of the proxy returns null. The listener interface therefore needs void or
        // object-returning methods, since a primitive return type would fail when the null is
        // unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // The expected lists never contain this prefix, so every assertion on calls also
            // checks that each callback arrived on the main looper.
            StringBuilder call = new StringBuilder(Looper.myLooper() == Looper.getMainLooper() ? "" : "off main ");
            call.append(method.getName());
            // Proxy passes null args for a method with no parameters.
            for (Object arg : args == null ? new Object[0] : args) {
                // A List is kept rather than printed: onNativeExpressAdLoad with two ads records
                // as the bare "onNativeExpressAdLoad" and adds both ads.
                if (arg instanceof List) {
                    ads.addAll((List<?>) arg);
                } else if (arg instanceof LGMediationAdBaseAd) {
                    ads.add(arg);
                } else if (!(arg instanceof View)) {
                    call.append(' ').append(arg);
                }
            }
            calls.add(call.toString());
            return null;
        });
    }

    /**
     * Starts the SDK with the default test config and returns the activity that later calls use.
     */
    private static FragmentActivity start() throws Exception {
        return SdkTestHelper.startSdk(SdkTestHelper.config().build());
    }

    /**
     * The listener is a recorder, so the loaded ads land in ads and the load callback lands in
     * calls.
     */
    private void load(FragmentActivity activity, AdSlot slot) {
        LGSDK.getAdManager().loadNativeExpressAd(activity, slot, record(TTAdNative.NativeExpressAdListener.class));
    }

    /**
     * Both listeners record into the same calls list, so render, show and dislike callbacks
     * interleave in one order. A null ad is accepted here for the test that shows before init.
     */
    private void show(FragmentActivity activity, Object ad) {
        LGSDK.getAdManager().showNativeExpressAd(activity, (TTNativeExpressAd) ad,
                record(TTNativeExpressAd.ExpressAdInteractionListener.class),
                record(TTAdDislike.DislikeInteractionCallback.class));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void expressAdIsRenderedOverTheContentAndDislikeRemovesIt() throws Exception {
        FragmentActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // An ad count of 2 makes one load hand over two ads; the load is recorded once and the
        // loop shows ads 0 and 1.
        load(activity, new AdSlot.Builder().setCodeId("901").setExpressViewAcceptedSize(300, 150).setAdCount(2).build());
        for (int i = 0; i < 2; i++) {
            show(activity, ads.get(i));
            SdkTestHelper.idle();
            // The shown ad becomes the first child of the activity's content view.
            ViewGroup view = (ViewGroup) content.getChildAt(0);
            // 300 x 150 dp at density 2.
            assertEquals(Arrays.asList(600, 300), Arrays.asList(view.getLayoutParams().width, view.getLayoutParams().height));
            // Child 1 of the ad view is the dislike control; clicking it opens an AlertDialog.
            view.getChildAt(1).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Choosing an item in round 0 and cancelling in round 1 both have to leave content
            // empty.
            if (i == 0) {
                shadowOf(dialog).clickOnItem(0);
            } else {
                dialog.cancel();
            }
            SdkTestHelper.idle();
            assertEquals(0, content.getChildCount());
        }
        // Each round adds its render, show and interaction calls, then either the chosen index
        // with its label or onCancel.
        assertEquals(Arrays.asList("onNativeExpressAdLoad", "onRenderSuccess 300.0 150.0", "onAdShow 1", "onShow",
                "onSelected 0 不感兴趣", "onRenderSuccess 300.0 150.0", "onAdShow 1", "onShow", "onCancel"), calls);

        // The game's own dislike dialog: only the choice and the cancel reach it.
        LGAdDislike adDislike = new LGAdDislike(((TTNativeExpressAd) ads.get(0)).getDislikeDialog(activity));
        adDislike.setDislikeInteractionCallback(record(LGAdDislike.InteractionCallback.class));
        adDislike.showDislikeDialog();
        // The selection reaches the callback as the item index together with its label.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("onSelected 2 看过了", calls.get(calls.size() - 1));
    }

    @Test
    public void exitInstallDialogOffersAPendingDownload() throws Exception {
        FragmentActivity activity = start();
        // The pending install is registered before the call, so tryShowInstallDialogWhenExit has
        // something to offer and returns true.
        TTAdSdk.addPendingInstall("示例应用");
        assertTrue(LGSDK.getAdManager().tryShowInstallDialogWhenExit(activity, record(LGExitInstallCallback.class)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("示例应用"));
        // The positive button is what produces onExitInstall, and it is recorded only after the
        // following idle.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestHelper.idle();
        assertEquals(Arrays.asList("onExitInstall"), calls);
    }

    @Test
    public void sdkVersionAndPermissionRequest() throws Exception {
        FragmentActivity activity = start();
        // The version string is compared exactly.
        assertEquals("1703 - 4.0.0.0", LGSDK.getSDKVersion());
        LGSDK.requestPermissionIfNecessary(activity);
        // The permission request has to include READ_PHONE_STATE among the permissions asked for.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * Fills the two fields the slot factories require, a code id and a context, and returns the
     * same DTO with its own type so calls can chain. In the factory test, a DTO with a code id but
     * no context throws.
     */
    private static <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId, FragmentActivity activity) {
        dto.codeID = codeId;
        dto.context = activity;
        return dto;
    }

    /**
     * True when any stage-tracker detail has exactly these ids. The CPS test uses it to show that
     * the mapped id s2 was tracked, not s1.
     */
    private static boolean tracked(String id) {
        return AutomaticDetection.getStageTracker().getDetails().stream().anyMatch(t -> t.describeIds().equals(id));
    }

    /**
     * Reads the AD stage of the result tracker. It is PASS after a full reward flow and FAIL when
     * ad calls are made before init.
     */
    private static DetectionTypes.ResultState adDetection() {
        return ((ResultTrackerProvider) AutomaticDetection.getResultTracker()).getItem(DetectionTypes.DetectionStage.AD).getState();
    }

    /** Clicks the control in the top corner of the placeholder ad. */
    private static void clickCorner(ViewGroup parent) {
        ((ViewGroup) parent.getChildAt(0)).getChildAt(1).performClick();
        // Idles after the click so the ad's closing work completes before the caller checks its
        // views.
        SdkTestHelper.idle();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsShownInTheActivityAndRemoved() throws Exception {
        FragmentActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 2; i++) {
            LGMediationAdNativeBannerAdDTO dto = dto(new LGMediationAdNativeBannerAdDTO(), "b1", activity);
            dto.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(600, 200);
            dto.allowShowCloseBtn = true;
            // The load runs on a worker thread and is joined. The expected list has no "off main"
            // entries, so the listener must still be called on the main looper.
            Thread thread = new Thread(() -> LGSDK.getMediationAdService().loadBannerAd(activity, dto,
                    record(MediationBannerAdListener.class)));
            thread.start();
            thread.join();
            SdkTestHelper.idle();
            LGMediationAdBannerAd banner = (LGMediationAdBannerAd) ads.get(i);
            banner.setInteractionCallback(record(LGMediationAdBannerAd.InteractionCallback.class));
            // The size is the expectedImageSize of 600 by 200, unchanged by the xhdpi density, and
            // the 10 and 20 arguments become the left and top margins.
            banner.show(activity, 10, 20);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getChildAt(0).getLayoutParams();
            assertEquals(Arrays.asList(600, 200, 10, 20), Arrays.asList(params.width, params.height,
                    params.leftMargin, params.topMargin));
            // remove() fires no callback, while the corner close button, shown because
            // allowShowCloseBtn is true, fires onAdClosed. The expected list therefore holds a
            // single onAdClosed, from round 1.
            if (i == 0) {
                banner.remove();
            } else {
                clickCorner((ViewGroup) content.getChildAt(0));
            }
            assertEquals(0, content.getChildCount());
        }
        assertEquals(Arrays.asList("onBannerAdLoad", "onAdShow", "onBannerAdLoad", "onAdShow", "onAdClosed"), calls);
        assertTrue(tracked("b1"));

        // The game's own dislike dialog for a banner view: the cancel reaches it.
        LGMediationAdDislike dislike = new LGMediationAdDislike(new TTBannerView(activity, "b1").getDislikeDialog(activity));
        dislike.setDislikeInteractionCallback(record(LGMediationAdDislike.InteractionCallback.class));
        dislike.showDislikeDialog();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        SdkTestHelper.idle();
        assertEquals("onCancel", calls.get(calls.size() - 1));
    }

    @Test
    public void rewardAdIsLoadedShownAndVerified() throws Exception {
        FragmentActivity activity = start();
        LGMediationAdRewardVideoAdDTO dto = dto(new LGMediationAdRewardVideoAdDTO(), "r1", activity);
        // These values come back through onRewardVerify, with the amount 5 printed as 5.0.
        dto.rewardName = "金币";
        dto.rewardAmount = 5;
        LGSDK.getMediationAdService().loadRewardVideoAd(activity, dto, record(MediationRewardVideoAdListener.class));
        SdkTestHelper.idle();
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) ads.get(0);
        // The load callback and the cached callback both hand over the same object, so ads holds
        // it twice.
        assertSame(ad, ads.get(1));
        ad.setInteractionCallback(record(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardVideoAd(activity);
        SdkTestHelper.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The reward ad is drawn into the content view, and its corner control closes it.
        clickCorner(content);
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached", "onRewardedAdShow",
                "onVideoComplete", "onRewardVerify true 5.0 金币", "onRewardedAdClosed"), calls);
        assertTrue(tracked("r1"));
        assertEquals(DetectionTypes.ResultState.PASS, adDetection());
        // Each load result is also logged as an AppLog event carrying the code id, the ad type and
        // a result of 1.
        assertTrue(AppLog.getEvents().toString().contains(
                "\"event\":\"ad_load_callback\",\"params\":{\"code_id\":\"r1\",\"ad_type\":\"union_reward\",\"result\":1}"));
    }

    @Test
    public void fullScreenVideoIsLoadedShownAndClosed() throws Exception {
        FragmentActivity activity = start();
        LGSDK.getMediationAdService().loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), "f1",
                activity), record(MediationFullScreenVideoAdListener.class));
        SdkTestHelper.idle();
        LGMediationAdFullScreenVideoAd ad = (LGMediationAdFullScreenVideoAd) ads.get(0);
        ad.setInteractionCallback(record(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
        ad.showFullScreenVideoAd(activity);
        SdkTestHelper.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        clickCorner(content);
        assertEquals(0, content.getChildCount());
        // Unlike the reward ad, no verify callback comes between completion and close.
        assertEquals(Arrays.asList("onFullVideoAdLoad", "onFullVideoCached", "onFullVideoAdShow", "onVideoComplete",
                "onFullVideoAdClosed"), calls);
        assertTrue(tracked("f1"));
    }

    @Test
    public void splashIsShownInItsOwnWindowAndSkipped() throws Exception {
        FragmentActivity activity = start();
        LGSDK.getMediationAdService().loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "s1", activity),
                record(MediationSplashAdListener.class));
        SdkTestHelper.idle();
        LGMediationAdSplashAd ad = (LGMediationAdSplashAd) ads.get(0);
        ad.setInteractionCallback(record(LGMediationAdSplashAd.InteractionCallback.class));
        // Splash ads get their own window, so the window count is taken before showAd and the new
        // window is found at that index.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        int count = windows.getViews().size();
        ad.showAd(activity);
        clickCorner((ViewGroup) windows.getViews().get(count));
        // Skipping removes the splash window, bringing the count back to where it was.
        assertEquals(count, windows.getViews().size());
        ad.destroy();
        // destroy() after a skip adds no second dismiss.
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdSkip", "onAdDismiss"), calls);
        assertTrue(tracked("s1"));
    }

    @Test
    public void destroyingASplashThatWasNeverShownDismissesNothing() throws Exception {
        FragmentActivity activity = start();
        for (int i = 0; i < 2; i++) {
            LGSDK.getMediationAdService().loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "s1", activity),
                    record(MediationSplashAdListener.class));
        }
        SdkTestHelper.idle();
        ((LGMediationAdSplashAd) ads.get(0)).destroy();
        LGMediationAdSplashAd withCallback = (LGMediationAdSplashAd) ads.get(1);
        withCallback.setInteractionCallback(record(LGMediationAdSplashAd.InteractionCallback.class));
        // A splash that was never shown records no dismiss on destroy, even with a callback set.
        withCallback.destroy();
        assertEquals(Arrays.asList("onSplashAdLoad", "onSplashAdLoad"), calls);
    }

    @Test
    public void adCallsBeforeInitAndWithoutCodeIdFail() throws Exception {
        SdkTestHelper.startApplication();
        FragmentActivity activity = SdkTestHelper.launchActivity();
        // Before init, the load reports onError with -204 and the not-initialized message.
        load(activity, new AdSlot.Builder().setCodeId("901").build());
        // Showing a null ad before init reports onRenderFail through the interaction listener
        // instead of throwing.
        show(activity, null);
        TTAdSdk.addPendingInstall("示例应用");
        // Before init no dialog is offered, even with an install pending.
        assertFalse(LGSDK.getAdManager().tryShowInstallDialogWhenExit(activity, null));
        LGMediationAdService service = LGSDK.getMediationAdService();
        service.loadBannerAd(activity, dto(new LGMediationAdNativeBannerAdDTO(), "b1", activity), record(MediationBannerAdListener.class));
        service.loadRewardVideoAd(activity, dto(new LGMediationAdRewardVideoAdDTO(), "r1", activity), record(MediationRewardVideoAdListener.class));
        // A null listener must be tolerated, and this call adds nothing to calls. So the three
        // notInit entries after onRenderFail come from the banner, reward and splash loads.
        service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), "f1", activity), null);
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "s1", activity), record(MediationSplashAdListener.class));
        LGSDK.blockPersonalizedAds(true);
        // Before init the flag sends no config update.
        assertNull(TTAdsSdk.getUpdatedConfig());
        assertEquals(DetectionTypes.ResultState.FAIL, adDetection());

        SdkTestHelper.init(activity, SdkTestHelper.config().build());
        // The pending install waited for init; a null callback is allowed.
        assertTrue(LGSDK.getAdManager().tryShowInstallDialogWhenExit(activity, null));
        // With a null callback, the negative button must not throw and adds nothing to calls.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SdkTestHelper.idle();
        // After init an empty code id is rejected with onError 40001.
        load(activity, new AdSlot.Builder().setCodeId("").build());
        String notInit = "onError -204 SDK还未初始化完成";
        assertEquals(Arrays.asList(notInit, "onRenderFail null SDK还未初始化完成 -204", notInit, notInit, notInit,
                "onError 40001 code id is empty"), calls);
        assertTrue(ads.isEmpty());
    }

    @Test
    public void adSlotFactoryChecksTheDtoAndSetsTheOrientation() throws Exception {
        FragmentActivity activity = SdkTestHelper.launchActivity();
        List<Function<LGMediationAdBaseConfigAdDTO, com.bytedance.msdk.api.AdSlot>> factories = Arrays.asList(
                dto -> AdSlotFactory.createFullScreenVideoSlot((LGMediationAdFullScreenVideoAdDTO) dto),
                dto -> AdSlotFactory.createRewardVideoSlot((LGMediationAdRewardVideoAdDTO) dto),
                dto -> AdSlotFactory.createNativeBannerSlot((LGMediationAdNativeBannerAdDTO) dto),
                dto -> AdSlotFactory.createSplashSlot((LGMediationAdSplashAdDTO) dto));
        LGMediationAdBaseConfigAdDTO[] dtos = {new LGMediationAdFullScreenVideoAdDTO(),
                new LGMediationAdRewardVideoAdDTO(), new LGMediationAdNativeBannerAdDTO(), new LGMediationAdSplashAdDTO()};
        // The factories and dtos are paired by index, four of each.
        for (int i = 0; i < 4; i++) {
            Function<LGMediationAdBaseConfigAdDTO, com.bytedance.msdk.api.AdSlot> factory = factories.get(i);
            LGMediationAdBaseConfigAdDTO dto = dtos[i];
            // Each factory rejects a null DTO, a DTO with a code id but no context, and a DTO with
            // a context but an empty code id.
            assertThrows(IllegalArgumentException.class, () -> factory.apply(null));
            dto.codeID = "c1";
            assertThrows(IllegalArgumentException.class, () -> factory.apply(dto));
            dto(dto, "", activity);
            assertThrows(IllegalArgumentException.class, () -> factory.apply(dto));
            dto.codeID = "c1";
            dto.videoPlayOrientation = 2;
            // An orientation of 2 passes through unchanged, while 0 comes out as 1.
            assertEquals(2, factory.apply(dto).getOrientation());
            dto.videoPlayOrientation = 0;
            assertEquals(1, factory.apply(dto).getOrientation());
        }
    }

    @Test
    public void cpsSwapsTheSplashCodeIdAndItsFallbackId() throws Exception {
        // A CPS package: its file maps s1 and d1 to s2 and d2.
        SdkTestHelper.startApplication(SdkTestHelper.cpsGame("{\"init\":{\"normalizedId\":\"100001\"},\"ad\":{\"adCodeIds\":["
                + "{\"originAdCodeId\":\"s1\",\"newAdCodeId\":\"s2\"},{\"originAdCodeId\":\"d1\",\"newAdCodeId\":\"d2\"}]}}",
                "100001", "{\"ad_appID\":\"5100001\"}"));
        FragmentActivity activity = SdkTestHelper.launchActivity();
        SdkTestHelper.init(activity, SdkTestHelper.config().build());
        // d1 has a mapping and becomes d2; d9 has none and stays d9.
        for (String fallback : new String[]{"d1", "d9"}) {
            LGMediationAdSplashAdDTO dto = dto(new LGMediationAdSplashAdDTO(), "s1", activity);
            dto.defaultAdRitId = fallback;
            LGSDK.getMediationAdService().loadSplashAd(activity, dto, record(MediationSplashAdListener.class));
            // The rewrite happens inside loadSplashAd, directly on the DTO's fields, so it is
            // visible right after the call with no idling.
            assertEquals(Arrays.asList("s2", fallback.equals("d1") ? "d2" : "d9"), Arrays.asList(dto.codeID, dto.defaultAdRitId));
        }
        assertTrue(tracked("s2"));
    }

    @Test
    public void blockPersonalizedAdsKeepsOnePersonalAdsTypeEntry() throws Exception {
        String other = "{\"name\":\"x\",\"value\":\"y\"}";
        // Two passes: one with no game data, and one whose data already holds personal_ads_type
        // set to 1 beside an unrelated entry.
        for (String gameData : new String[]{null, "[{\"name\":\"personal_ads_type\",\"value\":\"1\"}," + other + "]"}) {
            SdkTestHelper.startSdk(SdkTestHelper.config().data(gameData).build());
            for (boolean block : new boolean[]{true, false}) {
                LGSDK.blockPersonalizedAds(block);
                String sent = TTAdsSdk.getUpdatedConfig().getData();
                // Counting by split: text holding the key once splits into two pieces, giving 2 -
                // 1 = 1, so a duplicated entry would fail.
                assertEquals(1, sent.split("personal_ads_type").length - 1);
                // Blocking sends the value 0 and unblocking sends 1, replacing any value the game
                // supplied.
                assertTrue(sent.contains("{\"name\":\"personal_ads_type\",\"value\":\"" + (block ? 0 : 1) + "\"}"));
                // The unrelated entry has to survive, and it appears only when the game supplied
                // it.
                assertEquals(gameData != null, sent.contains(other));
            }
        }
    }
}
