package com.ss.union.sdk.ad.callback;

public interface LGExitInstallCallback {
    /**
     * Called with no arguments; it carries no result or error.
     */
    void onExitInstall();
}
