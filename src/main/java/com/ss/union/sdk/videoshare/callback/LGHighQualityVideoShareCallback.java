/*
 * Reports a recording share; failures give an error code and message.
 */
package com.ss.union.sdk.videoshare.callback;

public interface LGHighQualityVideoShareCallback {
    void onSuccess();

    void onFail(int code, String message);
}
