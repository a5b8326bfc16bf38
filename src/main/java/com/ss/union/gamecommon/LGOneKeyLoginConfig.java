/*
 * Holds the app credentials for one-tap login with the three carriers. Each setter fills one
 * carrier's pair and returns this so calls can chain, and any carrier left unset keeps null
 * fields.
 */
package com.ss.union.gamecommon;

/**
 * 一键登录的运营商配置：移动(CM)、联通(CU)、电信(CT)
 */
public class LGOneKeyLoginConfig {
    public String mCMAppId;
    public String mCMAppKey;
    public String mCUAppKey;
    public String mCUAppSecret;
    public String mCTAppKey;
    public String mCTAppSecret;

    /**
     * For CM the first value is an app id rather than a key.
     */
    public LGOneKeyLoginConfig setCMSetting(String appId, String appKey) {
        this.mCMAppId = appId;
        this.mCMAppKey = appKey;
        return this;
    }

    public LGOneKeyLoginConfig setCUSetting(String appKey, String appSecret) {
        this.mCUAppKey = appKey;
        this.mCUAppSecret = appSecret;
        return this;
    }

    public LGOneKeyLoginConfig setCTSetting(String appKey, String appSecret) {
        this.mCTAppKey = appKey;
        this.mCTAppSecret = appSecret;
        return this;
    }
}
