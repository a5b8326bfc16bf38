package com.ss.union.sdk.realname;

import com.ss.union.sdk.debug.DebugLog;

public class RealNameVerifier implements LGRealNameManager {
    private static final RealNameVerifier INSTANCE = new RealNameVerifier();

    /**
     * Only ever changes from false to true. Nothing here resets it.
     */
    private boolean deviceIdLoaded;

    public static RealNameVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * Real-name checks are tied to the device, so they wait for its id.
     */
    public void onDeviceIdLoaded() {
        deviceIdLoaded = true;
        DebugLog.log("LightGameLog", "real name: device id loaded");
    }

    public boolean isDeviceIdLoaded() {
        return deviceIdLoaded;
    }
}
