/*
 * Callbacks the upgrade dialog invokes after the user cancels or accepts an update.
 */
package com.ss.union.sdk.upgrade.callback;

public interface UpgradeCallback {
    void onCancel();

    void onUpdate();
}
