// Stand-in for the account library's one-key login carrier configuration.
package com.bytedance.sdk.account.platform.onekey;

public class e {
    private final c eventListener;
    private String cmAppId;
    private String cmAppKey;
    private String cuAppKey;
    private String cuAppSecret;
    private String ctAppKey;
    private String ctAppSecret;

    public e(c eventListener) {
        this.eventListener = eventListener;
    }

    /** Sets the first carrier's app id and key. */
    public e b(String cmAppId, String cmAppKey) {
        this.cmAppId = cmAppId;
        this.cmAppKey = cmAppKey;
        return this;
    }

    /** Sets the second carrier's app key and secret. */
    public e c(String cuAppKey, String cuAppSecret) {
        this.cuAppKey = cuAppKey;
        this.cuAppSecret = cuAppSecret;
        return this;
    }

    /** Sets the third carrier's app key and secret. */
    public e a(String ctAppKey, String ctAppSecret) {
        this.ctAppKey = ctAppKey;
        this.ctAppSecret = ctAppSecret;
        return this;
    }

    public c getEventListener() {
        return eventListener;
    }

    public String getCmAppId() {
        return cmAppId;
    }

    public String getCmAppKey() {
        return cmAppKey;
    }

    public String getCuAppKey() {
        return cuAppKey;
    }

    public String getCuAppSecret() {
        return cuAppSecret;
    }

    public String getCtAppKey() {
        return ctAppKey;
    }

    public String getCtAppSecret() {
        return ctAppSecret;
    }
}
