/*
 * Callback with one method that receives a payment result as a code and a message.
 */
package com.ss.union.login.sdk.callback;

public interface LGPayCallback {
    void onPayResult(int code, String message);
}
