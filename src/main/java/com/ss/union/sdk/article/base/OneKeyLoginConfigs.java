package com.ss.union.sdk.article.base;

/**
 * Local settings handed to the account library for one-key login.
 */
class OneKeyLoginConfigs {
    /**
     * Turns one-key login on with a timeout of 5000 ms.
     */
    static final String CONFIG_JSON = "{\"onekey_login\":{\"enable\":true,\"timeout_ms\":5000}}";
}
