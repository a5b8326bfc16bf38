/*
 * Checked exception that carries a numeric error code, read through getCode, along with its
 * message.
 */
package com.ss.union.login.sdk;

public class LGException extends Exception {
    private final int code;

    public LGException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
