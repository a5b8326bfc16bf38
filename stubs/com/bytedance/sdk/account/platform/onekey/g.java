// Stand-in for the account library's one-key login platform entry.
package com.bytedance.sdk.account.platform.onekey;

public class g {
    private final e config;

    public g(e config) {
        this.config = config;
    }

    public e getConfig() {
        return config;
    }
}
