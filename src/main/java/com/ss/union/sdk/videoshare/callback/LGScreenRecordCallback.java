/*
 * Receives each screen-recording report, split by whether errno is zero.
 */
package com.ss.union.sdk.videoshare.callback;

import com.ss.union.sdk.videoshare.result.LGScreenRecordResult;

public interface LGScreenRecordCallback {
    void onSuccess(LGScreenRecordResult result);

    void onFail(LGScreenRecordResult result);
}
