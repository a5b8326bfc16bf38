/*
 * One detection check, holding its key, display name, result state and a list of distinct error
 * messages. Results arrive either live through addError and recordResult, or from stored JSON
 * through parseJson, and toJson writes the same fields back out. hasErrors tells whether errors
 * remain. The report list also flips it to open or close the error text.
 */
package com.ss.union.sdk.debug.automatic_detection.model;

import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectItem {
    public String key;
    public String name;
    public boolean recorded;
    public boolean hasErrors;
    private DetectionTypes.ResultState state = DetectionTypes.ResultState.UN_DETECTION;
    private List<String> errors;

    /**
     * Package-private constructor that DetectionReport uses before parseJson fills the fields.
     */
    DetectItem() {
    }

    public DetectItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public DetectionTypes.ResultState getState() {
        return state;
    }

    /**
     * The list is created on first use, and duplicate messages are dropped, so adding the same
     * error twice keeps one entry.
     */
    public void addError(String error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        if (!errors.contains(error)) {
            errors.add(error);
        }
    }

    public void recordResult(String keyword, DetectionTypes.ResultState result) {
        recorded = true;

        // A passing result clears the first error that mentions the keyword
        if (result == DetectionTypes.ResultState.PASS && errors != null) {
            for (String error : errors) {
                if (error.contains(keyword)) {
                    // The loop breaks right after the removal, because continuing a for-each over
                    // a list that was just changed would throw ConcurrentModificationException.
                    // This also limits each call to removing one error.
                    errors.remove(error);
                    break;
                }
            }
        }

        // The state comes from the errors that remain, not from the result argument. A FAIL result
        // with no recorded errors still yields PASS, and a PASS that clears one of two errors
        // still yields FAIL.
        hasErrors = errors != null && errors.size() != 0;
        state = !hasErrors ? DetectionTypes.ResultState.PASS : DetectionTypes.ResultState.FAIL;
    }

    /**
     * Numbers each error from 1 and puts each on its own line, so errors a and b give "1、a" and
     * "2、b". An item that never had errors gives an empty string.
     */
    public String describeErrors() {
        if (errors == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (String error : errors) {
            i++;
            sb.append(i).append("、").append(error);
            if (errors.size() != i) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    void parseJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            key = jsonObject.optString("key");
            name = jsonObject.optString("name");
            // "successful" holds a ResultState code; a missing field reads as 0, which is
            // UN_DETECTION.
            int code = jsonObject.optInt("successful");
            state = DetectionTypes.ResultState.fromCode(code);
            JSONArray errorArray = jsonObject.optJSONArray("errors");
            if (errorArray != null && errorArray.length() != 0) {
                errors = new ArrayList<>();
                for (int i = 0; i < errorArray.length(); i++) {
                    String error = errorArray.optString(i);
                    errors.add(error);
                }
                // hasErrors is set only when errors exist and the state is FAIL, so errors stored
                // on a passed item start hidden.
                hasErrors = state == DetectionTypes.ResultState.FAIL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("key", key);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("successful", getState().getCode());
            // The "errors" key is left out when there are no errors, matching parseJson, which
            // only builds the list from a non-empty array.
            if (errors != null && errors.size() != 0) {
                JSONArray jsonArray = new JSONArray();
                for (String error : errors) {
                    jsonArray.put(error);
                }
                jsonObject.putOpt("errors", jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
