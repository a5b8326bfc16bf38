// Stand-in for the account library's optional extra dependency.
package com.bytedance.sdk.account;

public interface c_2 {
}
