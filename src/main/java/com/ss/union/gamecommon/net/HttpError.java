/*
 * Immutable failure code and message; HttpRequester uses the HTTP status as the code, or -1 for
 * other failures.
 */
package com.ss.union.gamecommon.net;

public class HttpError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
