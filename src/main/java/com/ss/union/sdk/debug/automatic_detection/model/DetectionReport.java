/*
 * A finished detection run read from JSON, with its id, creation and finish timestamps, and its
 * detect items. parseJson fills these fields and then reorders the items so that failures come
 * first, which is the order ReportAdapter lists them in. The time getters format the stored
 * timestamps for display.
 */
package com.ss.union.sdk.debug.automatic_detection.model;

import com.ss.union.gamecommon.util.DateUtils;
import com.ss.union.sdk.debug.automatic_detection.constants.DetectionTypes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionReport {
    public long id;
    public List<DetectItem> items;

    private long createdAt;
    private long finishedAt;

    public String getCreatedTime() {
        return DateUtils.format(new Date(toMillis(createdAt)), "yyyy-MM-dd HH:mm");
    }

    public String getFinishedTime() {
        return DateUtils.format(new Date(toMillis(finishedAt)), "yyyy-MM-dd HH:mm");
    }

    // A ten-digit timestamp is taken as seconds
    private long toMillis(long timestamp) {
        String text = timestamp + "";
        // Example: 1234567890 has ten digits and becomes 1234567890000 ms, while a thirteen-digit
        // value is used as is.
        return text.length() == 10 ? timestamp * 1000 : timestamp;
    }

    public void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            id = jsonObject.optLong("id");
            createdAt = jsonObject.optLong("created_at");
            finishedAt = jsonObject.optLong("finished_at");
            JSONArray detectionItems = jsonObject.optJSONArray("detect_items");
            // An absent or empty "detect_items" array builds no list, and ReportAdapter then shows
            // only the header row.
            if (detectionItems != null && detectionItems.length() != 0) {
                items = new ArrayList<>();
                for (int i = 0; i < detectionItems.length(); i++) {
                    DetectItem item = new DetectItem();
                    // Each element is turned back into a string and parsed again inside
                    // DetectItem.
                    item.parseJson(detectionItems.optJSONObject(i).toString());
                    items.add(item);
                }
            }
            if (items != null) {
                items = sortByResult(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Failed items first, then passed ones, then the rest
    private List<DetectItem> sortByResult(List<DetectItem> items) {
        // Each group keeps the items' original relative order, so only the grouping by state
        // changes the list.
        List<DetectItem> sortedItems = new ArrayList<>();
        List<DetectItem> failItems = new ArrayList<>();
        List<DetectItem> passItems = new ArrayList<>();
        List<DetectItem> otherItems = new ArrayList<>();

        for (DetectItem item : items) {
            if (item.getState() == DetectionTypes.ResultState.FAIL) {
                failItems.add(item);
            } else if (item.getState() == DetectionTypes.ResultState.PASS) {
                passItems.add(item);
            } else {
                otherItems.add(item);
            }
        }
        sortedItems.addAll(failItems);
        sortedItems.addAll(passItems);
        sortedItems.addAll(otherItems);
        return sortedItems;
    }
}
