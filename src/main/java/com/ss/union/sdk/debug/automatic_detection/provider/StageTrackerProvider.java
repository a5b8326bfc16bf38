/*
 * Implements DetectionStore as a synchronized in-memory map from key to DetectionTarget.
 * saveDetail appends an id to the key's target, creating the target on first use.
 */
package com.ss.union.sdk.debug.automatic_detection.provider;

import com.ss.union.sdk.debug.automatic_detection.model.DetectionTarget;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory detection targets by key, e.g. the ad code ids each load used.
 */
public class StageTrackerProvider implements DetectionStore {
    private static final StageTrackerProvider INSTANCE = new StageTrackerProvider();

    /**
     * LinkedHashMap keeps keys in first-save order, which is the order getDetails returns them in.
     */
    private final Map<String, DetectionTarget> targets = new LinkedHashMap<>();

    public static DetectionStore getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void saveDetail(String key, String id) {
        DetectionTarget target = targets.get(key);
        if (target == null) {
            target = new DetectionTarget();
            target.key = key;
            targets.put(key, target);
        }
        target.addId(id);
    }

    @Override
    public synchronized DetectionTarget getDetail(String key) {
        return targets.get(key);
    }

    @Override
    public synchronized List<DetectionTarget> getDetails() {
        // Returns a new list, so callers can iterate it while saves continue; the targets inside
        // are the same live objects.
        return new ArrayList<>(targets.values());
    }
}
