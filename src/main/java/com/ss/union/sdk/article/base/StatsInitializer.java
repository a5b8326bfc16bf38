/*
 * Sends two analytics events: lg_sdk_init at init, with the app id, channel and A/B version, and
 * lg_sdk_ids_ready once the device and install ids are known.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.applog.AppLogHeaderHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Init and device-id events for the analytics SDK.
 */
class StatsInitializer {

    static void init(Context context, LGConfig config, String apAppId) {
        // The channel goes to the header helper before the init event is sent.
        AppLogHeaderHelper.setChannel(config.getAp_channel());
        Map<String, String> params = new HashMap<>();
        params.put("ap_app_id", apAppId);
        params.put("channel", config.getAp_channel());
        params.put("ab_version", config.getAp_abTest_version());
        AppLog.onEventV3("lg_sdk_init", new JSONObject(params));
    }

    /**
     * Sends only the app id and the two ids; channel and version are not repeated here.
     */
    static void onIdsReady(Context context, LGConfig config, String apAppId, String did, String iid) {
        Map<String, String> params = new HashMap<>();
        params.put("ap_app_id", apAppId);
        params.put("device_id", did);
        params.put("install_id", iid);
        AppLog.onEventV3("lg_sdk_ids_ready", new JSONObject(params));
    }
}
