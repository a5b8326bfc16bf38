// Stand-in for the ad SDK's ad loader: loads succeed at once for any non-empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class TTAdNativeImpl implements TTAdNative {
    private final Context context;

    TTAdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
            listener.onError(40001, "code id is empty");
            return;
        }
        // Always returns exactly this many ads (at least one, even for a count of 0), whereas a
        // real load can return fewer.
        int count = Math.max(1, adSlot.getAdCount());
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new TTNativeExpressAdImpl(context, adSlot));
        }
        listener.onNativeExpressAdLoad(ads);
    }
}
