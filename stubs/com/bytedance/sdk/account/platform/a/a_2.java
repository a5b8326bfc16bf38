// Stand-in for the account library's local one-key login config receiver.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public interface a_2 {
    void a(JSONObject localConfig);
}
