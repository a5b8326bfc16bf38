/*
 * Marker interface for the push service, declaring no methods.
 */
package com.ss.union.sdk.push.callback;

public interface IPushService {
}
