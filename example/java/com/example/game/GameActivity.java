/*
 * Game-side activity that registers an init callback and then starts the SDK with its own config
 * while the activity is created.
 */
package com.example.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.model.PrivacyTime;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;

/**
 * The game's activity: builds its config and starts the SDK.
 */
public class GameActivity extends FragmentActivity {
    public static final String APP_ID = "100001";

    /**
     * Static, so the count survives the activity being recreated; each onInitSuccess call adds one
     * and nothing resets it.
     */
    public static int initCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("示例游戏");
        setContentView(view);

        // Registered before init, so the callback is in place whenever init reports success.
        LGSDK.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                initCallbacks++;
            }
        });
        LGSDK.init(this, config().build());
    }

    /**
     * Returns the builder unbuilt so callers can change settings before build(); onCreate builds
     * it unchanged.
     */
    public static LGConfig.Builder config() {
        return new LGConfig.Builder()
                .appID(APP_ID)
                .mChannel("example_channel")
                .appName("示例游戏")
                .appCompanyName("示例游戏有限公司")
                .appCompanyRegisterAddress("北京市海淀区示例路1号")
                .appPrivacyTime(new PrivacyTime(2024, 1, 1), new PrivacyTime(2024, 1, 15))
                .loginMode(LGConfig.LoginMode.LOGIN_SILENT);
    }
}
