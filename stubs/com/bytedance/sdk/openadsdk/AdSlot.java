// Stand-in for the ad SDK's ad request description (code id, size, count).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    // Must stay the first declared String field: the code id is replaced through reflection.
    private String mCodeId;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mAdCount;

    private AdSlot() {
    }

    public String getCodeId() {
        return mCodeId;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private String codeId;
        private float expressViewWidth;
        private float expressViewHeight;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewWidth = width;
            this.expressViewHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            AdSlot slot = new AdSlot();
            slot.mCodeId = codeId;
            slot.mExpressViewAcceptedWidth = expressViewWidth;
            slot.mExpressViewAcceptedHeight = expressViewHeight;
            slot.mAdCount = adCount;
            return slot;
        }
    }
}
