/*
 * A detection target, identified by its key, that collects distinct ids in the order they were
 * added. The first id is shown in lists, and all ids are numbered in detail text. Equality and the
 * hash code use only the key.
 */
package com.ss.union.sdk.debug.automatic_detection.model;

import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

public class DetectionTarget {
    public String key;

    /**
     * The LinkedHashSet drops duplicate ids and keeps their insertion order, so getFirstId returns
     * the earliest one added.
     */
    private Set<String> ids = new LinkedHashSet<>();

    public void addId(String id) {
        ids.add(id);
    }

    public String getFirstId() {
        return ids.size() != 0 ? ids.iterator().next() : "";
    }

    /**
     * A single id is shown bare. Otherwise each id is labelled, so two ids give "ID1：a" and
     * "ID2：b" on separate lines, and no ids give an empty string.
     */
    public String describeIds() {
        StringBuilder sb = new StringBuilder();
        if (ids.size() == 1) {
            sb.append(getFirstId());
        } else {
            int i = 0;
            for (String id : ids) {
                i++;
                sb.append("ID").append(i).append("：").append(id);
                if (ids.size() != i) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        if (ids != null) {
            for (String id : ids) {
                // Ids are written as JSON numbers, so each id string is parsed as a long.
                jsonArray.put(Long.parseLong(id));
            }
        }
        return jsonArray;
    }

    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + key.hashCode();

        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj instanceof DetectionTarget && key != null) {
            return key.equals(((DetectionTarget) obj).key);
        }
        return false;
    }
}
