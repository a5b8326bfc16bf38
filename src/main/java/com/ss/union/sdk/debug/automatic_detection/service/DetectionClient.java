/*
 * Contract for the detection result service: report records a stage's outcome with a message, and
 * fetchDetail hands back the assembled DetectionReport through the given callback.
 */
package com.ss.union.sdk.debug.automatic_detection.service;

import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;

public interface DetectionClient {

    void report(DetectionTypes.DetectionStage stage, String message, DetectionTypes.ResultState result);

    void fetchDetail(LGSimpleHttpRequestCallback<DetectionReport> callback);

}
