/*
 * Implements DetectionClient as one process-wide tracker of detection results. report creates or
 * updates the item for a stage. startUpload turns on the uploading flag, after which report also
 * sends each updated item. fetchDetail asks the server for the full report and hands it back
 * parsed. The items map and the flag are guarded by this instance's lock, while HTTP results
 * arrive later through HttpRequester callbacks.
 */
package com.ss.union.sdk.debug.automatic_detection.provider;

import android.text.TextUtils;

import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.util.DeviceUtil;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.DebugHelper;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.debug.automatic_detection.model.DetectItem;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionClient;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one detection item per stage. Once debug mode is known and the device id exists, the items
 * kept so far are uploaded to the platform server, then each item after its report; the report page
 * fetches them back.
 */
public class ResultTrackerProvider implements DetectionClient {
    private static final ResultTrackerProvider INSTANCE = new ResultTrackerProvider();

    /**
     * EnumMap keeps at most one item per stage and iterates in the enum's declaration order, which
     * is the order startUpload sends them in.
     */
    private final Map<DetectionTypes.DetectionStage, DetectItem> items = new EnumMap<>(DetectionTypes.DetectionStage.class);
    /**
     * Once true it stays true; nothing here clears it.
     */
    private boolean uploading;

    public static ResultTrackerProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void report(DetectionTypes.DetectionStage stage, String message, DetectionTypes.ResultState result) {
        DetectItem item = items.get(stage);
        // The first report for a stage creates its item from the stage's key and label.
        if (item == null) {
            item = new DetectItem(stage.getKey(), stage.getLabel());
            items.put(stage, item);
        }
        // Only failures add to the item's error list; every result is then recorded, whatever its
        // state.
        if (result == DetectionTypes.ResultState.FAIL) {
            item.addError(message);
        }
        item.recordResult(message, result);
        // Before startUpload has succeeded, reports are only kept in memory, and startUpload sends
        // them later.
        if (uploading) {
            upload(item.toJson());
        }
    }

    /**
     * Called once the device id is known: in debug mode uploads the items kept so far, and each
     * later report as it comes.
     */
    public synchronized void startUpload() {
        // In release mode, or without a device id, the flag stays false, so a later call can still
        // start uploading.
        if (!DebugHelper.isDebug || TextUtils.isEmpty(DeviceUtil.getDeviceId())) {
            return;
        }
        uploading = true;
        // Sends the whole current item for each stage, so the server gets each stage's latest
        // state rather than one entry per report.
        for (DetectItem item : items.values()) {
            upload(item.toJson());
        }
    }

    public synchronized DetectItem getItem(DetectionTypes.DetectionStage stage) {
        return items.get(stage);
    }

    private void upload(JSONObject item) {
        // The item goes as one "item" parameter holding its JSON text. Success and failure are
        // only logged, with no retry.
        HttpRequester.getInstance().requestJson(true, new JsonBuilder(LGApi.API_DETECTION_REPORT).toString(),
                new RequestParam("item", item.toString()), new LGSimpleHttpRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        DebugLog.log("LightGameLog", "detection uploaded: " + result);
                    }

                    @Override
                    public void onError(int code, String message) {
                        DebugLog.error("LightGameLog", "detection upload failed: " + code + " " + message);
                    }
                });
    }

    @Override
    public void fetchDetail(final LGSimpleHttpRequestCallback<DetectionReport> callback) {
        HttpRequester.getInstance().requestJson(false, new JsonBuilder(LGApi.API_DETECTION_DETAIL).toString(), null,
                new LGSimpleHttpRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // A reply without a "data" object is passed on as an error with code -1
                        // and the reply's message field.
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            callback.onError(-1, json.optString("message"));
                            return;
                        }
                        DetectionReport report = new DetectionReport();
                        // The report parses the data object from its string form.
                        report.parseJson(data.toString());
                        callback.onSuccess(report);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }
}
