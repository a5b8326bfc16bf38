/*
 * Sends age-badge analytics through EventReporter. Each public method puts its argument into a
 * one-entry map under a key naming the action (age_request, age_show or age_click) and reports it
 * under the single event name ohayoo_sdk_age.
 */
package com.ss.union.sdk.age_tips;

import com.ss.union.login.sdk.stats.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class AgeTipsStats {

    /**
     * 请求接口相关
     */
    public static void reportRequest(String eventTriggerType) {
        Map<String, String> params = new HashMap<>();
        params.put("age_request", eventTriggerType);
        report(params);
    }

    /**
     * 展示相关
     *
     * @param eventTriggerType eight_show：8+视讯展示 twelve_show：12+视讯展示 sixteen_show：16+视讯展示
     *                         video_eight_show：8+视频展示 video_twelve_show：12+视频展示 video_sixteen_show：16+视频展示
     */
    public static void reportShow(String eventTriggerType) {
        Map<String, String> params = new HashMap<>();
        params.put("age_show", eventTriggerType);
        report(params);
    }

    /**
     * 点击相关
     */
    public static void reportClick(String eventTriggerType) {
        Map<String, String> params = new HashMap<>();
        params.put("age_click", eventTriggerType);
        report(params);
    }

    /**
     * All three kinds share this one event name, so they are told apart only by the map key.
     */
    private static void report(Map<String, String> params) {
        EventReporter.onEvent("ohayoo_sdk_age", params);
    }
}
