/*
 * Marker interface for the redemption code feature, declaring no methods.
 */
package com.ss.union.sdk.redeemcode;

public interface RedemptionCodeService {
}
