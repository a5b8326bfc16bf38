package com.ss.union.gamecommon.util;

/**
 * Builds a request url carrying the SDK's common parameters.
 */
public class JsonBuilder {
    private final String url;

    public JsonBuilder(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds the url anew on each call, with the common parameters but without a sign.
        return SignUtil.signUrl(url, true, false);
    }
}
