/*
 * Immutable account snapshot holding the open id, session token and visitor flag, each set once in
 * the constructor.
 */
package com.ss.union.login.sdk.model;

/**
 * The logged-in account.
 */
public class LGUser {
    public final String openId;
    public final String token;
    public final boolean isVisitor;

    public LGUser(String openId, String token, boolean isVisitor) {
        this.openId = openId;
        this.token = token;
        this.isVisitor = isVisitor;
    }
}
