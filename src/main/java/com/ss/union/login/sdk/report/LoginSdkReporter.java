/*
 * Builds JSON payloads and sends them as analytics events. The four-argument report sends one ad
 * event, buildStep makes one init-step object, and report with an array sends the collected steps
 * under report_content as lg_sdk_init_params.
 */
package com.ss.union.login.sdk.report;

import com.bytedance.applog.AppLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad and init-step events sent to the analytics SDK.
 */
public class LoginSdkReporter {
    /**
     * result: 1 success, 0 failure, -1 none.
     */
    public static void report(String event, String codeId, String adType, int result) {
        JSONObject params = new JSONObject();
        try {
            // A null codeId becomes an empty string so the key is still sent; a null adType leaves
            // ad_type out, because putting null removes the key.
            params.put("code_id", codeId == null ? "" : codeId);
            params.put("ad_type", adType);
            params.put("result", result);
        } catch (JSONException e) {
            // A failed put is only printed, and the event is still sent with whatever keys were
            // set.
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }

    public static JSONObject buildStep(String stage, String step, Map<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("stage", stage);
        json.put("step", step);
        // Without a map the step has no params key at all.
        if (map != null) {
            json.put("params", new JSONObject(map));
        }
        return json;
    }

    public static void report(JSONArray steps) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("report_content", steps);
        AppLog.onEventV3("lg_sdk_init_params", params);
    }
}
