/*
 * Splash ad settings: the constructor presets a 1080 by 1920 image size, the splash type, an empty
 * default ad ID and a 3000 timeout.
 */
package com.ss.union.sdk.ad_mediation.dto;

/**
 * 广告相关参数
 */
public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String defaultAdRitId;

    //设置超时时间
    public int timeOut;
    public LGMediationAdSplashAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
        type = Type.TYPE_SPLASH;
        defaultAdRitId = "";
        timeOut = 3000;
    }
}
