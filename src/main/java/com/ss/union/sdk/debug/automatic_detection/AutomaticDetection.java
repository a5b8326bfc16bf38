/*
 * Static entry point that returns the stage tracker, a DetectionStore, and the result tracker, a
 * DetectionClient, each taken from its provider's getInstance.
 */
package com.ss.union.sdk.debug.automatic_detection;

import com.ss.union.sdk.debug.automatic_detection.provider.ResultTrackerProvider;
import com.ss.union.sdk.debug.automatic_detection.provider.StageTrackerProvider;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionClient;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionStore;

public class AutomaticDetection {
    public static DetectionStore getStageTracker() {
        return StageTrackerProvider.getInstance();
    }

    public static DetectionClient getResultTracker() {
        return ResultTrackerProvider.getInstance();
    }
}
