/*
 * Eager singleton implementing RedemptionCodeService; it declares no members beyond getInstance.
 */
package com.ss.union.sdk.redeemcode;

public class RedemptionCodeManager implements RedemptionCodeService {
    private static final RedemptionCodeManager INSTANCE = new RedemptionCodeManager();

    public static RedemptionCodeManager getInstance() {
        return INSTANCE;
    }
}
