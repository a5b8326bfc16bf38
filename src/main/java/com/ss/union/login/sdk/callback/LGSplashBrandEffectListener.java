/*
 * Listener with one notification, taking no arguments, for the end of the splash brand effect.
 */
package com.ss.union.login.sdk.callback;

public interface LGSplashBrandEffectListener {
    void onSplashBrandEffectEnd();
}
