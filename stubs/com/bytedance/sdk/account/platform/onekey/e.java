// Stand-in for the account library's one-key login carrier configuration: it keeps the first
// carrier's app id; the other settings change nothing in the stand-in.
package com.bytedance.sdk.account.platform.onekey;

public class e {
    private String cmAppId;

    public e(c eventListener) {
    }

    /** Sets the first carrier's app id and key. */
    public e b(String cmAppId, String cmAppKey) {
        this.cmAppId = cmAppId;
        return this;
    }

    /** Sets the second carrier's app key and secret. */
    public e c(String cuAppKey, String cuAppSecret) {
        return this;
    }

    /** Sets the third carrier's app key and secret. */
    public e a(String ctAppKey, String ctAppSecret) {
        return this;
    }

    public String getCmAppId() {
        return cmAppId;
    }
}
