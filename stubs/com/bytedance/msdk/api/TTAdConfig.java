// Stand-in for the mediation ad SDK's initialisation settings.
package com.bytedance.msdk.api;

public class TTAdConfig {
    private String appId;
    private String appName;
    private String publisherDid;
    private String data;
    private boolean paid;
    private boolean debugLog;
    private boolean allowShowNotify;
    private boolean allowShowPageWhenScreenLock;
    private boolean useTextureView;
    private int titleBarTheme;
    private int[] directDownloadNetworkType;

    private TTAdConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            config.publisherDid = publisherDid;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            config.debugLog = debugLog;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder usePangleTextureView(boolean useTextureView) {
            config.useTextureView = useTextureView;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
