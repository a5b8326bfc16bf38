// Stand-in for the account library's one-key login event listener.
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

public interface c {
    void onEvent(String name, JSONObject params);
}
