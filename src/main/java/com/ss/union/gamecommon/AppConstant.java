/*
 * Holds constants the SDK shares: its own version code and name, the versions of bundled
 * components, API host names, and response status values and JSON key names.
 */
package com.ss.union.gamecommon;

public class AppConstant {
    public static final int LG_SDK_VERSION_CODE = 1703;
    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";
    public static final String LG_SDK_VERSION_NAME = "1.7.0.3";

    //gpsdk 版本号
    public static final String GPSDK_VERSION = "1.0.5";

    //cpsdk 版本号
    public static final String CPSDK_VERSION = "0.0.3";

    //applog版本号
    public static final String APPLOG_SDK_VERSION = "5.5.6";

    //push版本号
    public static final String PUSH_SDK_VERSION = "3.2.0-honor";

    //抖音SDK 版本号
    public static final String DY_SDK_VERSION = "0.0.1.3";

    //头条SDK 版本号
    public static final String TT_SDK_VERSION = "0.0.1.2";

    /**
     * Bare host names with no scheme or path; API_HOST_OHAYOO has three siblings whose hosts carry
     * preview, staging and sandbox prefixes.
     */
    public static final String API_HOST_API = "api.sdk-service.example";
    public static final String API_HOST_SRV = "channel.sdk-service.example";
    public static final String API_HOST_FEED = "m.news-feed.example";


    public static final String API_HOST_OHAYOO = "game-platform.example";

    public static final String API_HOST_PREVIEW_OHAYOO = "preview.game-platform.example";

    public static final String API_HOST_BOE_OHAYOO = "staging.game-platform.example";

    public static final String API_HOST_SEND_BOX_OHAYOO = "sandbox.game-platform.example";

    public static final String API_HOST_I = "i.sdk-service.example";

    public static final String API_HOST_OPEN = "open.sdk-service.example";

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_ERROR = "error";
    public static final String KEY_LOG_ID = "logid";
    public static final String KEY_DATA="data";
    public static final String KEY_MESSAGE="message";
}
