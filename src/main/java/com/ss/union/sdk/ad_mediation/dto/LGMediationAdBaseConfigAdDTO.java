/*
 * Mutable set of parameters for requesting a mediated ad. The caller sets the public fields;
 * nested types cover the image size, the ad kind and the video options. Subclasses set the kind in
 * their constructors, while the base class leaves type null.
 */
package com.ss.union.sdk.ad_mediation.dto;

import android.content.Context;

import com.bytedance.msdk.api.GDTExtraOption;

/**
 * 广告相关参数
 */
public class LGMediationAdBaseConfigAdDTO {
    public String codeID;
    public Context context;
    public boolean supDeepLink;
    // 2 横屏，其他值为竖屏
    public int videoPlayOrientation;
    /**
     * Defaults to 1080 wide by 1920 high, a portrait size; callers replace it for other layouts.
     */
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize(1080, 1920);
    public Type type;
    public VideoOption videoOption;

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each kind carries a fixed integer returned by getType. The numbers do not follow declaration
     * order, so use getType rather than ordinal().
     */
    public enum Type {
        TYPE_BANNER(1),
        TYPE_SPLASH(3),
        TYPE_FULL_SCREEN_VIDEO(8),
        TYPE_REWARD_VIDEO(7),
        TYPE_EXPRESS_AD(5);

        private final int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Values are set only by the constructor and exposed through getters, with no setters.
     */
    public static class VideoOption {
        private GDTExtraOption gdtExtraOption;
        private float adMobAppVolume;
        private boolean muted;

        public VideoOption(GDTExtraOption gdtExtraOption, float adMobAppVolume, boolean muted) {
            this.gdtExtraOption = gdtExtraOption;
            this.adMobAppVolume = adMobAppVolume;
            this.muted = muted;
        }

        public GDTExtraOption getGDTExtraOption() {
            return gdtExtraOption;
        }

        public float getAdMobAppVolume() {
            return adMobAppVolume;
        }

        public boolean isMuted() {
            return muted;
        }
    }
}
