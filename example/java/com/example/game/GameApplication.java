package com.example.game;

import android.app.Application;

import com.ss.union.game.sdk.LGSDK;

/**
 * The game's Application: hands itself to the SDK first.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, which comes before GameActivity calls LGSDK.init.
        LGSDK.initWithApplication(this);
    }
}
