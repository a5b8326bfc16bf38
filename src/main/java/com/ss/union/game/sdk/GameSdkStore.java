package com.ss.union.game.sdk;

/**
 * Data the SDK fetched and keeps for the rest of the session.
 */
public class GameSdkStore {
    private static final GameSdkStore INSTANCE = new GameSdkStore();

    /**
     * Volatile, so a value set on a worker thread is seen on the main thread. Null until set.
     */
    private volatile String ageTips;

    public static GameSdkStore getInstance() {
        return INSTANCE;
    }

    public String getAgeTips() {
        return ageTips;
    }

    public void setAgeTips(String ageTips) {
        this.ageTips = ageTips;
    }
}
