/*
 * Holds the channel parameters read from the CPS config JSON. The JSON constructor keeps the
 * object and runs one parser per section, and each parser copies values into public fields. A
 * field stays at its empty default when its section is absent. Callers read the fields directly.
 * The no-argument constructor yields an all-empty config, which is used when no full config was
 * parsed.
 */
package com.ss.union.cps;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * cps渠道配置
 */
public class CpsConfig {
    public String normalizedId = "";
    public String applogChannel = "";
    public String yidongAppId = "";
    public String yidongAppKey = "";
    public String liantongAppId = "";
    public String liantongAppKey = "";
    public String dianxinAppId = "";
    public String dianxinAppKey = "";

    /**
     * Maps an original ad code id to its replacement, filled from ad.adCodeIds; a later entry with
     * the same originAdCodeId overwrites an earlier one.
     */
    public Map<String, String> adCodeMap = new HashMap<>();
    public boolean pushEnabled = false;
    public Map<String, String> extraMap = new HashMap<>();
    public Map<String, String> cpSelfMap = new HashMap<>();
    public JSONObject json;

    public CpsConfig() {
    }

    /**
     * Each section is parsed on its own, so a missing section leaves only its own fields at their
     * defaults; json must be non-null because every parser reads from it.
     */
    public CpsConfig(JSONObject json) {
        this.json = json;
        parseInit();
        parseApplog();
        parseOneKeyLogin();
        parsePush();
        parseAdCodeIds();
        parseCpSelfParams();
    }

    /**
     * One-key login counts as configured only when the yidong app id is non-empty; the other
     * carrier ids and all keys are not checked here.
     */
    public boolean hasOneKeyLogin() {
        return !TextUtils.isEmpty(yidongAppId);
    }

    private void parseInit() {
        JSONObject init = json.optJSONObject("init");
        if (init != null) {
            normalizedId = init.optString("normalizedId");
        }
    }

    private void parseApplog() {
        JSONObject applog = json.optJSONObject("applog");
        if (applog != null) {
            applogChannel = applog.optString("applogChannel");
        }
    }

    private void parseOneKeyLogin() {
        JSONObject oneKeyloginId = json.optJSONObject("oneKeyLoginId");
        if (oneKeyloginId != null) {
            yidongAppId = oneKeyloginId.optString("yidongAppId");
            yidongAppKey = oneKeyloginId.optString("yidongAppKey");
            liantongAppId = oneKeyloginId.optString("liantongAppId");
            liantongAppKey = oneKeyloginId.optString("liantongAppKey");
            dianxinAppId = oneKeyloginId.optString("dianxinAppId");
            dianxinAppKey = oneKeyloginId.optString("dianxinAppKey");
        }
    }

    private void parsePush() {
        JSONObject push = json.optJSONObject("push");
        if (push == null) {
            CpsLog.logDebug("push参数为null，默认cps没有接push功能");
            pushEnabled = false;
            return;
        }
        CpsLog.logDebug("push参数为： " + push);
        // Any non-empty push object enables push, whatever its keys are; an empty object or a
        // missing one leaves the flag false.
        if (push.length() > 0) {
            CpsLog.logDebug("push.length() > 0,有push参数");
            pushEnabled = true;
            return;
        } else {
            CpsLog.logDebug("push.length()< 0,没有push参数");
        }
        pushEnabled = false;
    }

    private void parseAdCodeIds() {
        JSONObject adJsonObject = json.optJSONObject("ad");
        JSONArray adCodeArray = adJsonObject != null ? adJsonObject.optJSONArray("adCodeIds") : null;
        if (adCodeArray == null) return;

        for (int i = 0; i < adCodeArray.length(); i++) {
            // Entries that are not JSON objects are skipped, and the rest are copied as
            // origin-to-new pairs into adCodeMap.
            JSONObject item = adCodeArray.optJSONObject(i);
            if (item != null) {
                String originAdCodeId = item.optString("originAdCodeId");
                String newAdCodeId = item.optString("newAdCodeId");
                adCodeMap.put(originAdCodeId, newAdCodeId);
            }
        }
    }

    private void parseCpSelfParams() {
        // Reassigned on every parse so its entries come only from this JSON; unlike the other
        // sections, cpSelfParams is read as a top-level array.
        cpSelfMap = new HashMap<>();

        JSONArray cpSelfParamArray = json.optJSONArray("cpSelfParams");
        if (cpSelfParamArray == null) return;
        for (int i = 0; i < cpSelfParamArray.length(); i++) {
            JSONObject item = cpSelfParamArray.optJSONObject(i);
            String cpApkValue = item.optString("cpApkValue");
            String cpNewValue = item.optString("cpNewValue");

            cpSelfMap.put(cpApkValue, cpNewValue);
        }
    }
}
