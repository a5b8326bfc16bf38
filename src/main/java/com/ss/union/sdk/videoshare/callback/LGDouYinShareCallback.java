/*
 * Receives a video share's outcome; failures carry nonzero errno and a message.
 */
package com.ss.union.sdk.videoshare.callback;

import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;

public interface LGDouYinShareCallback {
    void onSuccess(LGDouYinShareResult result);

    void onFail(LGDouYinShareResult result);
}
