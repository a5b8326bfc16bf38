package com.ss.union.gamecommon.util;

import com.ss.union.sdk.base.BaseSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
    /**
     * Reads the game's plain JSON asset "lg_appid_&lt;appId&gt;.json" holding the ids of that app.
     */
    public static String loadAppIdJson(String appId) throws IOException {
        // Throws IOException when there is no asset for this app id. The stream is closed either
        // way.
        InputStream in = BaseSdk.getContext().getAssets().open("lg_appid_" + appId + ".json");
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            // The whole file is read into memory and decoded as UTF-8.
            return bo.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Assets are kept as plain text, so there is nothing to decode.
     */
    public static String decode(String content) {
        // Returns its input itself, so null stays null.
        return content;
    }
}
