/*
 * Callback with one method that receives the pay-support answer as a code and a message.
 */
package com.ss.union.login.sdk.callback;

public interface LGPaySupportCallback {
    void onResponse(int code, String message);
}
