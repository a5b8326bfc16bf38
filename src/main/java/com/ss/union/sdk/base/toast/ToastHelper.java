/*
 * Shows toasts whose text is looked up by resource name. It uses the context BaseSdk holds, so
 * BaseSdk.init must run first.
 */
package com.ss.union.sdk.base.toast;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.sdk.base.BaseSdk;

public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the string resource of that name.
     */
    public void showToast(String resName) {
        ToastUtil.show(BaseSdk.getContext(), ResourceUtil.getInstance().getString(resName));
    }
}
