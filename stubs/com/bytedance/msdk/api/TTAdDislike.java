// Stand-in for the mediation ad SDK's "not interested" dialog.
package com.bytedance.msdk.api;

public interface TTAdDislike {
    void showDislikeDialog();

    void setDislikeCallback(TTDislikeCallback callback);
}
