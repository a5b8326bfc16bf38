/*
 * Common parent of the mediated ad types; it declares no methods.
 */
package com.ss.union.sdk.ad_mediation.type;

public interface LGMediationAdBaseAd {
}
