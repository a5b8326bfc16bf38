/*
 * Plain static fields with no synchronization or checks. Each getter returns null until its setter
 * has run, and a later set overwrites the value.
 */
package com.ss.union.sdk.common.registry;

import com.ss.union.sdk.article.base.AccountManager;

/**
 * The ids the SDK resolved at init, read when requests are built.
 */
public class CommonSdkRegistry {
    private static String localAppId;
    private static String appId;
    private static String channel;
    private static AccountManager accountManager;

    /**
     * Each setter replaces the value outright; null is accepted and stored.
     */
    public static void setLocalAppId(String id) {
        localAppId = id;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setAccountManager(AccountManager manager) {
        accountManager = manager;
    }

    public static String getLocalAppId() {
        return localAppId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }
}
