/*
 * Reward video request parameters that add user, reward name, amount and extra data; the
 * constructor presets type to TYPE_REWARD_VIDEO.
 */
package com.ss.union.sdk.ad_mediation.dto;

/**
 * 广告相关参数
 */
public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    public String rewardName;
    public int rewardAmount;
    public String mediaExtra;

    public LGMediationAdRewardVideoAdDTO() {
        type = Type.TYPE_REWARD_VIDEO;
    }
}
