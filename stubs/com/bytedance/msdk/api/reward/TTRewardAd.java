// Stand-in for the mediation ad SDK's rewarded video ad: a full-size placeholder over the content.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import placeholder.AdPlaceholder;

public class TTRewardAd {
    private final String codeId;
    private AdSlot adSlot;
    private boolean ready;
    private View adView;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        if (TextUtils.isEmpty(codeId)) {
            callback.onRewardVideoLoadFail(new AdError(40001, "code id is empty"));
            return;
        }
        this.adSlot = adSlot;
        ready = true;
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        if (!ready || activity == null || activity.findViewById(android.R.id.content) == null) {
            listener.onVideoError();
            return;
        }
        ready = false;
        final String rewardName = adSlot == null ? null : adSlot.getRewardName();
        final int rewardAmount = adSlot == null ? 0 : adSlot.getRewardAmount();
        adView = AdPlaceholder.create(activity, "关闭", v -> {
            destroy();
            listener.onVideoComplete();
            // Every close grants a verified reward, with the slot's name and amount (null and 0
            // without a slot), whereas the real SDK can report the reward as not verified.
            listener.onRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return true;
                }

                @Override
                public float getAmount() {
                    return rewardAmount;
                }

                @Override
                public String getRewardName() {
                    return rewardName;
                }
            });
            listener.onRewardedAdClosed();
        }, v -> listener.onRewardClick(), null);
        AdPlaceholder.cover(activity, adView);
        listener.onRewardedAdShow();
    }

    public void destroy() {
        ready = false;
        AdPlaceholder.remove(adView);
        adView = null;
    }
}
