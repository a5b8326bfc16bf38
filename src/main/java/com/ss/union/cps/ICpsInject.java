/*
 * Contract the SDK calls to apply channel-specific substitutions: the replacement methods take the
 * caller's original value and return a substitute, while the boolean queries report which kind of
 * channel is active.
 */
package com.ss.union.cps;

import android.support.annotation.Keep;

import com.bytedance.sdk.account.platform.onekey.e;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.gamecommon.LGOneKeyLoginConfig;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;

@Keep
public interface ICpsInject {
    // cp替换三方sdk参数
    String cpReplace(String id);
    // 获取normalizedId
    String getNormalizedId(String id);
    // 获取AppLogSdk渠道号
    String getAppLogChannel(String oldChannel);
    // 获取一键登录配置
    e getOneKeyLoginConfig(e config);
    LGOneKeyLoginConfig getLGOneKeyLoginConfig(LGOneKeyLoginConfig config);
    // 替换广告位ID
    AdSlot tryReplace(AdSlot config);
    // 替换广告位ID
    <T extends LGMediationAdBaseConfigAdDTO> T tryReplace(T dtoOrigin);
    // 是否开通cps
    boolean isEnable();
    // 是否有集成push
    boolean isPushEnable();
    // 是否接入了简单cps渠道
    boolean isSimpleCpsChannel();
    /**
     * The implementation shown returns its argument unchanged.
     */
    String replace(String oldChannel);
}
