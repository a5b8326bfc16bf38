/*
 * Forwards a named event and its string parameters to the analytics SDK as JSON.
 */
package com.ss.union.login.sdk.stats;

import com.bytedance.applog.AppLog;

import java.util.Map;

import org.json.JSONObject;

public class EventReporter {
    public static void onEvent(String name, Map<String, String> params) {
        AppLog.onEventV3(name, new JSONObject(params));
    }
}
