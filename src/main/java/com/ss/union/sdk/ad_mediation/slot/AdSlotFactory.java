/*
 * Turns ad settings objects into mediation AdSlot requests, with one static method per ad kind and
 * no state kept between calls. Every method first rejects a null settings object, a null context
 * or an empty codeID with IllegalArgumentException, in that order. It then fills an AdSlot.Builder
 * with deep-link support, orientation, image size and style type. The full-screen and reward video
 * slots also copy optional video options and log the code ID and size, and the reward slot adds
 * its reward fields.
 */
package com.ss.union.sdk.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.ss.union.gamecommon.util.UIUtil;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.debug.DebugLog;

public class AdSlotFactory {
    public static AdSlot createFullScreenVideoSlot(LGMediationAdFullScreenVideoAdDTO dto) {
        // The three checks run before any builder work, so a bad settings object fails fast and no
        // slot is built.
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }
        if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }
        if (TextUtils.isEmpty(dto.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        // Orientation is narrowed to two values: 2 stays 2, and any other value, 0 for example,
        // becomes 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(dto.supDeepLink)
                .setOrientation(dto.videoPlayOrientation != 2 ? 1 : 2)
                .setImageAdSize(dto.expectedImageSize.width, dto.expectedImageSize.height);
        // The style type comes from the DTO's own type, which each subclass constructor sets.
        builder.setAdStyleType(dto.type.getType());
        // Video options are optional; when absent the slot is built without any TTVideoOption.
        if (dto.videoOption != null) {
            // A fresh TTVideoOption is built from only the extra option, the app volume and the
            // muted flag.
            builder.setTTVideoOption(new TTVideoOption.Builder()
                    .setGDTExtraOption(dto.videoOption.getGDTExtraOption())
                    .setAdmobAppVolume(dto.videoOption.getAdMobAppVolume())
                    .setMuted(dto.videoOption.isMuted())
                    .build());
        }
        // Logs the code ID and the unconverted image size, as width and height in the order shown.
        DebugLog.log("LightGameLog","fun_ad 网盟广告","codeID:" + dto.codeID +
                ",height:" + dto.expectedImageSize.height + ",width:" +
                dto.expectedImageSize.width);
        return builder.build();
    }

    public static AdSlot createRewardVideoSlot(LGMediationAdRewardVideoAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }
        if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }
        if (TextUtils.isEmpty(dto.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setSupportDeepLink(dto.supDeepLink)
                .setOrientation(dto.videoPlayOrientation != 2 ? 1 : 2)
                .setImageAdSize(dto.expectedImageSize.width, dto.expectedImageSize.height);


        // The user ID, reward name, reward amount and media extra are passed to the builder
        // exactly as set on the DTO.
        builder.setAdStyleType(dto.type.getType());
        builder.setUserID(dto.userID);
        builder.setRewardName(dto.rewardName);
        builder.setRewardAmount(dto.rewardAmount);
        builder.setMediaExtra(dto.mediaExtra);
        if (dto.videoOption != null) {
            builder.setTTVideoOption(new TTVideoOption.Builder()
                    .setGDTExtraOption(dto.videoOption.getGDTExtraOption())
                    .setAdmobAppVolume(dto.videoOption.getAdMobAppVolume())
                    .setMuted(dto.videoOption.isMuted())
                    .build());
        }
        DebugLog.log("LightGameLog","fun_ad 网盟广告","codeID:" + dto.codeID +
                ",height:" + dto.expectedImageSize.height + ",width:" +
                dto.expectedImageSize.width);
        return builder.build();
    }

    public static AdSlot createNativeBannerSlot(LGMediationAdNativeBannerAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }
        if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }
        if (TextUtils.isEmpty(dto.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
        // Unlike the other methods, this one ignores dto.type and always requests the express
        // style type. It also passes the width and height through UIUtil.convertSize with the
        // DTO's context, so it is the only method that uses the context beyond the null check. For
        // example, the default 1080 by 360 size is converted before it reaches the slot.
        return new AdSlot.Builder()
                .setSupportDeepLink(dto.supDeepLink)
                .setOrientation(dto.videoPlayOrientation != 2 ? 1 : 2)
                .setAdStyleType(LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD.getType())
                .setImageAdSize(UIUtil.convertSize(dto.context, dto.expectedImageSize.width),
                        UIUtil.convertSize(dto.context, dto.expectedImageSize.height))
                .setBannerSize(6)
                .build();
    }

    public static AdSlot createSplashSlot(LGMediationAdSplashAdDTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
        }
        if (dto.context == null) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
        }
        if (TextUtils.isEmpty(dto.codeID)) {
            throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
        }
        // The splash slot sets only the shared fields: it has no video option and writes no log.
        return new AdSlot.Builder()
                .setSupportDeepLink(dto.supDeepLink)
                .setOrientation(dto.videoPlayOrientation != 2 ? 1 : 2)
                .setImageAdSize(dto.expectedImageSize.width, dto.expectedImageSize.height)
                .setAdStyleType(dto.type.getType())
                .build();
    }

}
