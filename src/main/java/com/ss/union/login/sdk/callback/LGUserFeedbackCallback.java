/*
 * Interface that declares no methods, so implementers need provide nothing.
 */
package com.ss.union.login.sdk.callback;

public interface LGUserFeedbackCallback {
}
