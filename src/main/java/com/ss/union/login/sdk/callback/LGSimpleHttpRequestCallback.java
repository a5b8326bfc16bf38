/*
 * Generic callback that receives either data of type T or an error code and message.
 */
package com.ss.union.login.sdk.callback;

public interface LGSimpleHttpRequestCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
