package com.ss.union.sdk.article.base;

import android.text.TextUtils;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.base.BaseSdk;

public class SensitiveWordChecker {
    /**
     * 0 when the text is clean, 1 when it holds a word of the lg_sensitive_words list.
     */
    public static int verify(String text) {
        // Null or empty text is always clean, and no resources are read.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // The word list is loaded from resources again on every call.
        String[] words = BaseSdk.getContext().getResources()
                .getStringArray(ResourceUtil.getInstance().getResourceId("array", "lg_sensitive_words"));
        for (String word : words) {
            // A case-sensitive substring match. Empty entries are skipped, because every text
            // contains the empty string.
            if (!TextUtils.isEmpty(word) && text.contains(word)) {
                return 1;
            }
        }
        return 0;
    }
}
