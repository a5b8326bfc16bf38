// Stand-in for the mediation ad SDK's video playback options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private GDTExtraOption gdtExtraOption;
    private float admobAppVolume;
    private boolean muted;

    private TTVideoOption() {
    }

    public GDTExtraOption getGDTExtraOption() {
        return gdtExtraOption;
    }

    public float getAdmobAppVolume() {
        return admobAppVolume;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private final TTVideoOption option = new TTVideoOption();

        public Builder setGDTExtraOption(GDTExtraOption extraOption) {
            option.gdtExtraOption = extraOption;
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            option.admobAppVolume = volume;
            return this;
        }

        public Builder setMuted(boolean muted) {
            option.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return option;
        }
    }
}
