// Stand-in for the mediation ad SDK's reward granted after a rewarded video.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
