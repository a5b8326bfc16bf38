// Stand-in for the mediation ad SDK's initialisation settings: it keeps the app id, the publisher's
// device id and the data; the other settings change nothing in the stand-in.
package com.bytedance.msdk.api;

public class TTAdConfig {
    private String appId;
    private String publisherDid;
    private String data;

    private TTAdConfig() {
    }

    public String getAppId() {
        return appId;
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
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder usePangleTextureView(boolean useTextureView) {
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
