/*
 * Robolectric tests of the age-tips badge, run against a test server that supplies the tips text.
 * AgeTipsImageView shows a drawable for age type 2 and, when tapped, opens a detail fragment in
 * the content container. The fragment shows either the server text or, for an empty text, a
 * no-network card whose retry loads again. The server text is set per test and cleared after each
 * one.
 */
package com.ss.union.sdk.age_tips;

import static com.ss.union.game.sdk.SdkTestHelper.config;
import static com.ss.union.game.sdk.SdkTestHelper.idle;
import static com.ss.union.game.sdk.SdkTestHelper.idleUntil;
import static com.ss.union.game.sdk.SdkTestHelper.server;
import static com.ss.union.game.sdk.SdkTestHelper.startSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.example.game.GameActivity;
import com.ss.union.game.sdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeTipsTest {
    /**
     * The server text; tests wait until the detail shows exactly this string.
     */
    private static final String TIPS = "本游戏适合12岁以上的用户进入。";

    private FragmentActivity activity;

    @After
    public void tearDown() throws Exception {
        // Clears the tips for this app id so the next test starts without server text.
        server().setAgeTips(GameActivity.APP_ID, null);
    }

    @Test
    public void badgeTapOpensDetailWithServerText() throws Exception {
        server().setAgeTips(GameActivity.APP_ID, TIPS);
        activity = startSdk(config().showDefaultLogo(true).build());
        View detail = tapBadge();
        TextView text = detail.findViewById(R.id.lg_age_tips_window_text_content);
        // The text fills in later than the tap, so the test polls instead of checking once.
        idleUntil(() -> TIPS.equals(text.getText().toString()));
        // Opening the detail for type 2 logs a show event and then a click event, in that order.
        assertEquals("[{\"age_show\":\"twelve_show\"}, {\"age_click\":\"twelve_click\"}]", ageEvents());

        detail.findViewById(R.id.lg_btn_close).performClick();
        idle();
        // Closing removes the fragment from the content container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void emptyTextShowsNoNetworkCardAndRetryLoads() throws Exception {
        // An empty text counts as a failed load: the card is shown and the scroll view is hidden.
        server().setAgeTips(GameActivity.APP_ID, "");
        activity = startSdk(config().showDefaultLogo(true).build());
        View detail = tapBadge();
        View card = detail.findViewById(R.id.lg_age_tips_window_no_net_card);
        View scroll = detail.findViewById(R.id.lg_age_tips_window_scroll_view);
        idleUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scroll.getVisibility());

        server().setAgeTips(GameActivity.APP_ID, TIPS);
        // The retry asks the server again and now gets TIPS, which swaps the card back for the
        // text.
        card.findViewById(R.id.lg_no_network_card_retry).performClick();
        TextView text = detail.findViewById(R.id.lg_age_tips_window_text_content);
        idleUntil(() -> TIPS.equals(text.getText().toString()));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, scroll.getVisibility());
    }

    @Test
    public void noBadgeWhenLogoOffOrAgeTypeInvalid() throws Exception {
        activity = startSdk(config().showDefaultLogo(false).build());
        assertNoBadge();

        activity = startSdk(config().showDefaultLogo(true).build());
        // An age type of 10 on the shared config is enough to stop the badge from showing, even
        // with the logo turned on.
        AgeTipsConfig.getInstance(activity).ageType = 10;
        assertNoBadge();
    }

    private View tapBadge() {
        AgeTipsImageView badge = new AgeTipsImageView(activity);
        badge.showAgeTips(activity, 2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Type 2 selects the age-12 drawable.
        assertEquals(R.drawable.lg_age_12_tips, shadowOf(badge.getDrawable()).getCreatedFromResId());
        badge.performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private void assertNoBadge() {
        AgeTipsImageView badge = new AgeTipsImageView(activity);
        badge.showAgeTips(activity, 2);
        assertNull(badge.getDrawable());
        assertFalse(badge.hasOnClickListeners());
    }

    /**
     * Collects the params of each ohayoo_sdk_age event in log order, joined with ", " inside
     * brackets, so a whole sequence can be compared as one string.
     */
    private static String ageEvents() {
        StringBuilder events = new StringBuilder();
        for (JSONObject event : AppLog.getEvents()) {
            if ("ohayoo_sdk_age".equals(event.optString("event"))) {
                events.append(events.length() == 0 ? "" : ", ").append(event.optJSONObject("params"));
            }
        }
        return "[" + events + "]";
    }
}
