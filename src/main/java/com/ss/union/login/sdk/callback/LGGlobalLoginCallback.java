package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.model.LGUser;

/**
 * type: 1 login, 2 visitor bind, 3 switch account.
 */
public interface LGGlobalLoginCallback {
    /**
     * AccountManager posts both calls through MainHandler.
     */
    void onSuccess(LGUser user, int type);

    void onFail(LGException e, int type);
}
