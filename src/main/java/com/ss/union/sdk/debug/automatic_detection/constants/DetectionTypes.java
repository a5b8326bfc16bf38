/*
 * Enums for the detection feature. DetectionStage lists the stages a detection is grouped by, each
 * with a lookup key and a display label. ResultState is a check's outcome, stored as an int code
 * in JSON.
 */
package com.ss.union.sdk.debug.automatic_detection.constants;

public class DetectionTypes {
    public enum DetectionStage {
        INIT("init", "初始化"),
        AD("ad", "广告"),
        APP_LOG("applog", "深度转化"),
        PRIVACY("privacy", "隐私弹窗"),
        ACCOUNT("account", "登录");

        final String key;
        final String label;

        DetectionStage(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum ResultState {
        /**
         * 未检测
         */
        UN_DETECTION(0),

        /**
         * 检测成功
         */
        PASS(1),

        /**
         * 检测失败
         */
        FAIL(2);

        /**
         * DetectItem writes this code to the JSON field "successful" and reads it back from there.
         */
        final int code;

        ResultState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Any unknown code maps to UN_DETECTION. So 0, a missing field read as 0, and any other
         * number all read as not yet detected.
         */
        public static ResultState fromCode(int code) {
            switch (code) {
                case 1:
                    return PASS;
                case 2:
                    return FAIL;
                default:
                    return UN_DETECTION;
            }
        }
    }
}
