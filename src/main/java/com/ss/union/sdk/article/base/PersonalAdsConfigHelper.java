/*
 * Stateless helper that sets the "personal_ads_type" entry inside the ad-data JSON array and
 * pushes ad data to TTAdsSdk through updatePangleConfig. The update config is built with nothing
 * but the data string.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalAdsConfigHelper {

    void updatePersonalAdsType(Context context, LGConfig config, boolean value) {
        String data = buildAdDataJson(config, value);
        if (TextUtils.isEmpty(data)) {
            DebugLog.logDebug("GameTTAdHelper", "data is null...");
            return;
        }
        updatePangleData(context, data);
    }

    private String buildAdDataJson(LGConfig config, boolean value) {
        // A null config or empty data gives a one-item array; for value true that is
        // [{"name":"personal_ads_type","value":"0"}].
        if (config == null || TextUtils.isEmpty(config.getAd_data())) {//配置为空
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            putPersonalAdsItem(object, value);
            array.put(object);
            return array.toString();
        }
        //穿山甲data解析
        JSONArray array = null;
        // Unparseable data is replaced by a new array, so the original entries are dropped.
        try {
            array = new JSONArray(config.getAd_data());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject personalAdsType = null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String name = object.optString("name");
                // Only the first matching entry is updated, in place; all other entries stay as
                // they were.
                if ("personal_ads_type".equals(name)) {
                    personalAdsType = object;
                    break;
                }
            }
        }
        if (array == null) {
            array = new JSONArray();
        }
        if (personalAdsType == null) {
            personalAdsType = new JSONObject();
            putPersonalAdsItem(personalAdsType, value);
            array.put(personalAdsType);
        } else {
            putPersonalAdsItem(personalAdsType, value);
        }
        return array.toString();
    }

    private void putPersonalAdsItem(JSONObject item, boolean value) {
        try {
            item.put("name", "personal_ads_type");
            // The value is inverted: true maps to "0" and false maps to "1".
            item.put("value", value ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void updatePangleConfig(Context context, LGConfig config) {
        updatePangleData(context, config.getAd_data());
    }

    private void updatePangleData(Context context, String data) {
        try {
            // Only data is set, so every other field keeps the builder default.
            TTAdConfig.Builder unifyADBuilder = new TTAdConfig.Builder().data(data);
            TTAdConfig unifyADConfig = unifyADBuilder.build();
            // 动态更新通用广告配置
            TTAdsSdk.updatePangleConfig(unifyADConfig);
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
        }
    }
}
