/*
 * Loads, once per process, the age rating configured in the app's string resource lg_age_tips_type
 * and exposes it as an integer field. Only 8, 12 and 16 count as valid ratings, and those are the
 * values the badge view can display.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;
import android.content.res.Resources;

import com.ss.union.sdk.push.PushManager;

public class AgeTipsConfig {
    private static AgeTipsConfig instance;

    /**
     * Double-checked lazy creation. Only the context passed on the first call is ever read;
     * contexts passed on later calls are ignored.
     */
    public static AgeTipsConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AgeTipsConfig.class) {
                if (instance == null) {
                    instance = new AgeTipsConfig(context);
                }
            }
        }
        return instance;
    }

    private AgeTipsConfig(Context context) {
        ageType = readAgeType(context, "lg_age_tips_type");
    }

    /**
     * 读取年龄标类型配置
     */
    private int readAgeType(Context context, String key) {
        // Any failure ends in the catch and yields -1, for example an absent resource
        // (getIdentifier gives 0 and getString(0) throws) or text that is not a number.
        try {
            Context appContext = context.getApplicationContext();
            Resources res = appContext.getResources();
            String packageName = appContext.getPackageName();
            int id = getStringResourceId(res, packageName, key);
            String switchStr = appContext.getString(id);
            return Integer.parseInt(switchStr);
        } catch (Exception e) {
            PushManager.log("push switch parse error : " + e);
        }
        return -1;//为非法值
    }

    public boolean isValid() {
        return ageType == 8 || ageType == 12 || ageType == 16;
    }

    /**
     * 获取res id
     */
    private int getStringResourceId(Resources res, String packageName, String key) {
        if (res != null) {
            return res.getIdentifier(key, "string", packageName);
        }
        return 0;
    }

    public int ageType;
}
