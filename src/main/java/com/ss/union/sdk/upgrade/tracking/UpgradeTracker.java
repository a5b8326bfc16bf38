/*
 * Sends upgrade-dialog analytics through EventReporter. Each method posts one event under the same
 * name, with a single key that names the stage (request, show or click) and a value that carries
 * the detail.
 */
package com.ss.union.sdk.upgrade.tracking;

import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.login.sdk.stats.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class UpgradeTracker {
    public static void reportUpdateRequest() {
        Map<String, String> params = new HashMap<>();
        // Unlike the other events, the request event's value is the configured ad app name rather
        // than a fixed label.
        params.put("update_request", GameSdkConfig.getInstance().getConfig().getAd_appName());
        EventReporter.onEvent("ohayoo_sdk_update", params);
    }

    public static void reportUpdateShow(boolean isForced) {
        Map<String, String> params = new HashMap<>();
        String updateShow = isForced?"forced_show":"non_forced_show";
        params.put("update_show", updateShow);
        EventReporter.onEvent("ohayoo_sdk_update", params);
    }

    public static void reportForcedUpdateClick() {
        Map<String, String> params = new HashMap<>();
        params.put("update_click", "forced_click");
        EventReporter.onEvent("ohayoo_sdk_update", params);
    }

    public static void reportNonForcedYesClick() {
        Map<String, String> params = new HashMap<>();
        params.put("update_click", "non_forced_click_yes");
        EventReporter.onEvent("ohayoo_sdk_update", params);
    }

    public static void reportNonForcedNoClick() {
        Map<String, String> params = new HashMap<>();
        params.put("update_click", "non_forced_click_no");
        EventReporter.onEvent("ohayoo_sdk_update", params);
    }
}
