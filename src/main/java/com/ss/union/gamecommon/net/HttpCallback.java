/*
 * Receives the outcome of HttpRequester.request: either the response body or an HttpError.
 */
package com.ss.union.gamecommon.net;

public interface HttpCallback {
    void onResponse(String result);

    void onError(HttpError error);
}
