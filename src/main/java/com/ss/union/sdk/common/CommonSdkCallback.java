package com.ss.union.sdk.common;

import android.content.Context;

import com.ss.union.gamecommon.network.RequestParam;

import java.util.List;

/**
 * What the SDK tells the common layer about itself; its parameters go on every request.
 */
public interface CommonSdkCallback {
    Context getContext();

    String getName();

    String getVersionName();

    int getVersionCode();

    String getDid();

    /**
     * Called while a request is built. Implementations add their parameters to list.
     */
    void appendCommonParams(List<RequestParam> list, boolean isAdd);
}
