/*
 * Banner ad settings whose constructor presets a 1080 by 360 expected image size and the banner
 * type.
 */
package com.ss.union.sdk.ad_mediation.dto;

/**
 * 广告相关参数
 */
public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int refreshTime;

    public boolean allowShowCloseBtn;

    public LGMediationAdNativeBannerAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080,360);
        type = Type.TYPE_BANNER;
    }
}
