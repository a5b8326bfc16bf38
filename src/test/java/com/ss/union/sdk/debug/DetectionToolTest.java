/*
 * Robolectric tests of the debug detection tool. With debug on, a float button appears in its own
 * window; the first tap shows its label and a later tap opens a detail dialog fragment listing
 * check results. From that list, a header button opens a parameters page. Other tests cover
 * ordering failed items first, the no-network and server-error states, and the version dialog.
 * Helpers search every root window and render list rows through the adapter rather than the
 * screen.
 */
package com.ss.union.sdk.debug;

import static com.ss.union.game.sdk.SdkTestHelper.awaitQueuedTasks;
import static com.ss.union.game.sdk.SdkTestHelper.config;
import static com.ss.union.game.sdk.SdkTestHelper.idle;
import static com.ss.union.game.sdk.SdkTestHelper.idleUntil;
import static com.ss.union.game.sdk.SdkTestHelper.init;
import static com.ss.union.game.sdk.SdkTestHelper.launchActivity;
import static com.ss.union.game.sdk.SdkTestHelper.server;
import static com.ss.union.game.sdk.SdkTestHelper.startApplication;
import static com.ss.union.game.sdk.SdkTestHelper.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.game.sdk.R;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetectionToolTest {
    /**
     * Tag of the detail dialog fragment, used both to find its page and to confirm it has closed.
     */
    private static final String TAG = "LGAutomaticDetectionDetailFragment";

    @Test
    public void debugModeShowsFloatButtonReportAndSdkParams() throws Exception {
        Activity activity = startSdk(config().debug(true).build());
        LGMediationAdNativeBannerAdDTO banner = new LGMediationAdNativeBannerAdDTO();
        banner.context = activity;
        banner.codeID = "945123456";
        // Loading a banner with this code id is what makes it show up on the parameters page; the
        // listener does nothing.
        LGSDK.getMediationAdService().loadBannerAd(activity, banner, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
            }
        });
        idle();

        View floatRoot = findInWindows(R.id.lg_automatic_detection_float_layout_root);
        View window = floatRoot.getRootView();
        WindowManager.LayoutParams position = (WindowManager.LayoutParams) window.getLayoutParams();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The button starts on the right half. Dragging it from 10 px off the right edge to a
        // quarter of the width docks it at x = 0.
        assertTrue("docked right", position.x > screenWidth / 2);
        drag(window, screenWidth - 10, screenWidth / 4);
        assertEquals("docked left", 0, position.x);

        View label = floatRoot.findViewById(R.id.lg_detection_float_view_tv_left);
        assertEquals(View.GONE, label.getVisibility());
        floatRoot.performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        // One second passes on the main looper between the two taps.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The orientation is read before the detail opens, and the same value has to come back
        // once it closes.
        int orientation = activity.getRequestedOrientation();
        floatRoot.performClick();
        idle();

        View page = detailPage(activity);
        ListView list = page.findViewById(R.id.lg_automatic_detection_detail_list_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertTrue(rows(list).contains("初始化 通过"));
        assertTrue(rows(list).contains("隐私弹窗 通过"));

        page.findViewById(R.id.lg_common_header_view_right_text_btn).performClick();
        idle();
        ListView params = (ListView) findInWindows(R.id.lg_automatic_detection_params_list_view);
        // One row: the parameter name followed by the banner's code id.
        assertEquals("[穿山甲banner广告位id 945123456]", texts(params,
                R.id.lg_detection_parameter_tv_name, R.id.lg_detection_parameter_tv).toString());
        // Opening a row shows its value on a detail page, and back returns to a list that is still
        // visible.
        params.getAdapter().getView(0, null, params).performClick();
        idle();
        TextView ids = (TextView) findInWindows(R.id.lg_detection_parameter_detail_tv_params_description);
        assertEquals("945123456", ids.getText().toString());
        ids.getRootView().findViewById(R.id.lg_common_header_view_iv_back).performClick();
        idle();
        assertEquals(View.VISIBLE, findInWindows(R.id.lg_automatic_detection_params_list_view).getVisibility());

        page.findViewById(R.id.lg_common_header_view_iv_back).performClick();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(TAG));
        assertEquals(orientation, activity.getRequestedOrientation());
    }

    @Test
    public void passOfTheSameMessageClearsOnlyItsErrorAndFailuresListFirst() throws Exception {
        startApplication();
        Activity activity = launchActivity();
        // login and switchAccount are called before init, and login is called again after it.
        LGSDK.loginNormal(activity);
        LGSDK.switchAccount(activity);
        init(activity, config().debug(true).build());
        LGSDK.loginNormal(activity);
        idle();

        Navigator.DialogUtil.showDetectionDetail(activity);
        idle();
        ListView list = detailPage(activity).findViewById(R.id.lg_automatic_detection_detail_list_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // The failed entry is listed before the passed ones.
        assertEquals("[登录 未通过, 初始化 通过, 隐私弹窗 通过]", rows(list).toString());
        // Adapter position 1 holds the login entry. rows() drops positions lacking either text, so
        // its first entry can sit at a later adapter position.
        TextView errors = list.getAdapter().getView(1, null, list).findViewById(R.id.lg_automatic_detection_item_tv_error_reason);
        assertEquals("1、切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", errors.getText().toString());
    }

    @Test
    public void reportListsFailedThenPassedThenUnchecked() {
        DetectionReport report = new DetectionReport();
        // Keys a, b, c and d have successful values of 0, 1, 2 and 1.
        report.parseJson("{\"id\":1,\"detect_items\":[{\"key\":\"a\",\"successful\":0},"
                + "{\"key\":\"b\",\"successful\":1},{\"key\":\"c\",\"successful\":2},{\"key\":\"d\",\"successful\":1}]}");
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < report.items.size(); i++) {
            keys.append(report.items.get(i).key);
        }
        // The items come out ordered by successful value 2, then 1, then 0, with b staying before
        // d. That gives "cbda".
        assertEquals("cbda", keys.toString());
    }

    @Test
    public void offlineShowsNoNetworkAndServerErrorShowsRetry() throws Exception {
        Activity activity = startSdk(config().debug(true).build());
        // the items init uploads reach the server before it starts failing
        awaitQueuedTasks();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A retry while offline must send nothing: the request count is compared with this value.
        int requests = server().requests().size();
        Navigator.DialogUtil.showDetectionDetail(activity);
        idle();
        View page = detailPage(activity);
        View noNetwork = page.findViewById(R.id.lg_automatic_detection_detail_list_no_network);
        View retry = page.findViewById(R.id.lg_automatic_detection_detail_list_retry);
        View list = page.findViewById(R.id.lg_automatic_detection_detail_list_view);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        page.findViewById(R.id.lg_dark_common_no_network_retry).performClick();
        idle();
        // Offline, the retry only shows a toast and the no-network view stays visible.
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(requests, server().requests().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        server().setError(true);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            page.findViewById(R.id.lg_dark_common_no_network_retry).performClick();
            // Once online, the retry hides the no-network view at once, and the server error then
            // brings up the retry view.
            assertEquals(View.GONE, noNetwork.getVisibility());
            idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            // The server error is turned off even if a check fails, so later tests talk to a
            // working server.
            server().setError(false);
        }
        page.findViewById(R.id.lg_common_retry_btn).performClick();
        // With the server working again, the retry button loads the list and hides itself.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void showSdkVersionShowsTheVersion() throws Exception {
        Activity activity = startSdk(config().build());
        LGSDK.showSdkVersion(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LGSDK.getSDKVersion(), shadowOf(dialog).getMessage().toString());
    }

    /**
     * Down, two moves and up, all with one timestamp; x goes from fromX through the midpoint to
     * toX while y moves from 600 to 640.
     */
    private static void drag(View window, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 600, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 620, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 640, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 640, 0));
    }

    private static View detailPage(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        // The page lives in the dialog fragment's own window, not in the activity's.
        return dialog.getDialog().getWindow().getDecorView().findViewById(R.id.lg_automatic_detection_detail_root_view);
    }

    /** The view with this id in the latest window that holds one. */
    private static View findInWindows(int id) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        View found = null;
        for (String name : global.getViewRootNames()) {
            View view = global.getRootView(name).findViewById(id);
            if (view != null) {
                // Later windows overwrite earlier matches, so the last one listed wins.
                found = view;
            }
        }
        return found;
    }

    private static List<String> rows(ListView list) {
        return texts(list, R.id.lg_automatic_detection_item_name, R.id.lg_automatic_detection_item_tv_state);
    }

    /** Each row's two texts joined by a space, for the rows that have both. */
    private static List<String> texts(ListView list, int first, int second) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView a = row.findViewById(first);
            TextView b = row.findViewById(second);
            // Rows missing either view, such as headers, are skipped, so list positions and
            // adapter positions can differ.
            if (a != null && b != null) {
                rows.add(a.getText() + " " + b.getText());
            }
        }
        return rows;
    }
}
