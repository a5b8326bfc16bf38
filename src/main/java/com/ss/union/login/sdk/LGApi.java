/*
 * Each endpoint URL is HOST plus a fixed path, and all of them are built once when the class
 * loads, so changing the property after that has no effect.
 */
package com.ss.union.login.sdk;

import com.ss.union.gamecommon.AppConstant;

/**
 * The platform server's endpoints. The setting "lg.api.host" (a base url such as
 * "http://localhost:8080") points them at another server.
 */
public class LGApi {
    public static final String HOST = System.getProperty("lg.api.host", "https://" + AppConstant.API_HOST_OHAYOO);

    public static final String API_REQ_GAME_AGE_TIPS = HOST + "/game/sdk/age_tips";
    public static final String API_ACCOUNT_LOGIN = HOST + "/game/sdk/account/login";
    public static final String API_ACCOUNT_BIND = HOST + "/game/sdk/account/bind";
    public static final String API_PAY_SUPPORT = HOST + "/game/sdk/pay/support";
    public static final String API_PAY_ORDER = HOST + "/game/sdk/pay/order";
    public static final String API_DETECTION_REPORT = HOST + "/game/sdk/detection/report";
    public static final String API_DETECTION_DETAIL = HOST + "/game/sdk/detection/detail";
    public static final String API_UPDATE_CHECK = HOST + "/game/sdk/update/check";
    public static final String API_USER_FEEDBACK = HOST + "/game/sdk/feedback";
}
