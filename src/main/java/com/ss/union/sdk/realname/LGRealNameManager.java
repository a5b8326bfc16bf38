/*
 * Marker interface for real-name management, declaring no methods.
 */
package com.ss.union.sdk.realname;

public interface LGRealNameManager {
}
