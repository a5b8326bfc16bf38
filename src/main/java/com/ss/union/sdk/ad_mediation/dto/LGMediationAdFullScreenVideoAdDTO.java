/*
 * Full-screen video request parameters; the constructor presets type to TYPE_FULL_SCREEN_VIDEO.
 */
package com.ss.union.sdk.ad_mediation.dto;

/**
 * 广告相关参数
 */
public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public LGMediationAdFullScreenVideoAdDTO() {
        type = Type.TYPE_FULL_SCREEN_VIDEO;
    }
}
