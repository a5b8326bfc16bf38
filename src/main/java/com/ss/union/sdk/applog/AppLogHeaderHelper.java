/*
 * Thin static wrappers that attach custom key-value headers to AppLog analytics through
 * OhayooGameHelper, with each named setter fixing its own ohayoo_ key. Removal goes straight to
 * AppLog.removeHeaderInfo with the key as given.
 */
package com.ss.union.sdk.applog;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.OhayooGameHelper;

public class AppLogHeaderHelper {
    /**
     * 添加公共参数
     */
    public static void setCommonHeader(String key, String value) {
        // Any key may be passed here; the dedicated setters below make the same call with fixed
        // keys such as ohayoo_zoneid or ohayoo_roleid.
        OhayooGameHelper.setOhayooCustomHeader(key, value);
    }

    public static void removeCommonHeader(String key) {
        AppLog.removeHeaderInfo(key);
    }

    //渠道号
    public static void setChannel(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_packagechannel", value);
    }

    //区服号
    public static void setZoneID(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_zoneid", value);
    }

    //服务器id
    public static void setServerID(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_serverid", value);
    }

    //登录用户的openID
    public static void setSdkOpenId(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_sdk_open_id", value);
    }

    //游戏用户类型
    public static void setUserType(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_usertype", value);
    }

    //游戏角色ID
    public static void setRoleID(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_roleid", value);
    }

    //玩家等级
    public static void setUserLevel(String value) {
        OhayooGameHelper.setOhayooCustomHeader("ohayoo_level", value);
    }
}
