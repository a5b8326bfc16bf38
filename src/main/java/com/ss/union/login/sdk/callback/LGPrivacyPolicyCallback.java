/*
 * Callback with two outcomes: onAgree for acceptance and onRefuse for refusal.
 */
package com.ss.union.login.sdk.callback;

public interface LGPrivacyPolicyCallback {
    void onAgree();

    void onRefuse();
}
