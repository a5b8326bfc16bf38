package com.ss.union.sdk.debug.automatic_detection.provider;

import com.ss.union.gamecommon.net.HttpCallback;
import com.ss.union.gamecommon.net.HttpError;
import com.ss.union.gamecommon.network.HttpRequester;
import com.ss.union.gamecommon.network.RequestParam;
import com.ss.union.gamecommon.util.JsonBuilder;
import com.ss.union.login.sdk.LGApi;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.debug.DebugHelper;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;
import com.ss.union.sdk.debug.automatic_detection.model.DetectItem;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;
import com.ss.union.sdk.debug.automatic_detection.service.DetectionClient;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one detection item per stage and, in debug mode, uploads it to the platform server after
 * each report; the report page fetches them back.
 */
public class ResultTrackerProvider implements DetectionClient {
    private static final ResultTrackerProvider INSTANCE = new ResultTrackerProvider();

    private final Map<DetectionTypes.DetectionStage, DetectItem> items = new EnumMap<>(DetectionTypes.DetectionStage.class);

    public static DetectionClient getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void report(DetectionTypes.DetectionStage stage, String message, DetectionTypes.ResultState result) {
        DetectItem item = items.get(stage);
        if (item == null) {
            item = new DetectItem(stage.getKey(), stage.getLabel());
            items.put(stage, item);
        }
        if (result == DetectionTypes.ResultState.FAIL) {
            item.addError(message);
        }
        item.recordResult(message, result);
        if (DebugHelper.isDebug) {
            upload(item.toJson());
        }
    }

    public synchronized DetectItem getItem(DetectionTypes.DetectionStage stage) {
        return items.get(stage);
    }

    private void upload(JSONObject item) {
        HttpRequester.getInstance().request(new JsonBuilder(LGApi.API_DETECTION_REPORT).toString(),
                Collections.singletonList(new RequestParam("item", item.toString())), new HttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        DebugLog.log("LightGameLog", "detection uploaded: " + result);
                    }

                    @Override
                    public void onError(HttpError error) {
                        DebugLog.error("LightGameLog", "detection upload failed: " + error.getMessage());
                    }
                });
    }

    @Override
    public void fetchDetail(final LGSimpleHttpRequestCallback<DetectionReport> callback) {
        HttpRequester.getInstance().requestJson(false, new JsonBuilder(LGApi.API_DETECTION_DETAIL).toString(), null,
                new LGSimpleHttpRequestCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            callback.onError(-1, json.optString("message"));
                            return;
                        }
                        DetectionReport report = new DetectionReport();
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
