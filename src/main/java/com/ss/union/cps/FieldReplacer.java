/*
 * Rewrites an object's identifier by reflection: it scans the fields declared on the object's own
 * class, sets the first String field whose value equals fieldValue to newValue, and stops.
 */
package com.ss.union.cps;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 广告id替换：将对象中值等于旧广告id的字段替换为新的广告id
 */
public class FieldReplacer {
    /**
     * A null object or an empty newValue does nothing, and superclass fields are not searched;
     * when no field matches or reflection fails, a debug stack trace is logged.
     */
    public static void replaceFieldValue(Object object, String fieldValue, String newValue) {
        if (object == null || TextUtils.isEmpty(newValue)) return;
        try {
            Field[] declaredFields = object.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value instanceof String) {
                    if (TextUtils.equals(fieldValue, (String) value)) {
                        field.set(object, newValue);
                        CpsLog.logTagged("替换广告位id成功", "旧的广告位id:" + fieldValue + "=====>新的广告位id:" + newValue);
                        return;
                    }
                }
            }
        }  catch (Exception e) {
            CpsLog.logTagged("替换广告位id失败", e.getMessage());
            e.printStackTrace();
        }
        CpsLog.logDebug(Log.getStackTraceString(new Exception("替换广告位id失败")));
    }
}
