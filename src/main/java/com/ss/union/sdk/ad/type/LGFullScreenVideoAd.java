package com.ss.union.sdk.ad.type;

/**
 * Declares no methods; it is used only as a type.
 */
public interface LGFullScreenVideoAd {
}
