// Stand-in for the analytics SDK's event logger: keeps ids, headers and events in memory.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppLog {
    private static final String PREFS_NAME = "applog_stats";
    private static final String KEY_DID = "did";
    private static final String KEY_IID = "iid";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static String sAppId;
    private static String sChannel;
    private static String sDid;
    private static String sIid;
    private static final Map<String, Object> sHeaders = new LinkedHashMap<>();
    private static final List<JSONObject> sEvents = new ArrayList<>();

    private AppLog() {
    }

    public static synchronized void init(Context context, String appId, String channel) {
        sAppId = appId;
        sChannel = channel;
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_DID, null);
        String iid = prefs.getString(KEY_IID, null);
        SharedPreferences.Editor editor = prefs.edit();
        // The published analytics SDK gets its device and install ids by registering with its
        // server; this stub makes random positive numbers locally and keeps them in shared
        // preferences.
        if (did == null || did.isEmpty()) {
            did = newNumericId();
            editor.putString(KEY_DID, did);
        }
        if (iid == null || iid.isEmpty()) {
            iid = newNumericId();
            editor.putString(KEY_IID, iid);
        }
        editor.commit();
        sDid = did;
        sIid = iid;
    }

    public static synchronized String getDid() {
        return sDid;
    }

    public static synchronized String getIid() {
        return sIid;
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event);
            entry.put("params", copy(params));
            entry.put("header", new JSONObject(sHeaders));
        } catch (JSONException e) {
            return;
        }
        sEvents.add(entry);
    }

    public static synchronized void setHeaderInfo(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sHeaders.remove(key);
        } else {
            sHeaders.put(key, value);
        }
    }

    public static synchronized void removeHeaderInfo(String key) {
        sHeaders.remove(key);
    }

    public static synchronized String getAppId() {
        return sAppId;
    }

    public static synchronized String getChannel() {
        return sChannel;
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized void clearEvents() {
        sEvents.clear();
    }

    private static JSONObject copy(JSONObject params) {
        if (params == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params.toString());
        } catch (JSONException e) {
            return params;
        }
    }

    private static String newNumericId() {
        long value = RANDOM.nextLong() & Long.MAX_VALUE;
        if (value == 0) {
            value = 1;
        }
        return Long.toString(value);
    }
}
