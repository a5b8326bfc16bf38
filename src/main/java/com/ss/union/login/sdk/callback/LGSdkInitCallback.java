/*
 * Declares only a success notification for init; it has no failure method.
 */
package com.ss.union.login.sdk.callback;

public interface LGSdkInitCallback {
    void onInitSuccess();
}
