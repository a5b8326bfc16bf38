// Stand-in for the crash-report SDK's crash logger: keeps its settings and reports in memory.
package com.apm.insight;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class g_2 {
    private static final Map<String, g_2> HOST_LOGGERS = new HashMap<>();
    private static final List<g_2> LOGGERS = new ArrayList<>();

    private final String appId;
    private final Config config = new Config();
    private final Map<String, String> customParams = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private String channel;

    private g_2(String appId) {
        this.appId = appId;
    }

    /** Returns the host app's logger for this app id, creating it on first use. */
    public static g_2 a(Context context, String appId, long versionCode, String versionName) {
        synchronized (g_2.class) {
            g_2 logger = HOST_LOGGERS.get(appId);
            if (logger == null) {
                logger = new g_2(appId);
                HOST_LOGGERS.put(appId, logger);
                LOGGERS.add(logger);
            }
            return logger;
        }
    }

    /** Returns a new logger scoped to the given package prefix. */
    public static g_2 a(Context context, String appId, long versionCode, String versionName,
            String packagePrefix) {
        synchronized (g_2.class) {
            g_2 logger = new g_2(appId);
            LOGGERS.add(logger);
            return logger;
        }
    }

    public static List<g_2> getLoggers() {
        synchronized (g_2.class) {
            return new ArrayList<>(LOGGERS);
        }
    }

    public synchronized g_2 a(String key, String value) {
        customParams.put(key, value);
        return this;
    }

    public Config a() {
        return config;
    }

    public synchronized void a(String crashType, String title, Throwable t) {
        String message = t == null || t.getMessage() == null ? "" : t.getMessage();
        reports.add(crashType + "|" + title + "|" + message);
    }

    public String getAppId() {
        return appId;
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized Map<String, String> getCustomParams() {
        return new LinkedHashMap<>(customParams);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    /** Logger configuration. */
    public final class Config {
        private Config() {
        }

        public void a(String channel) {
            synchronized (g_2.this) {
                g_2.this.channel = channel;
            }
        }
    }
}
