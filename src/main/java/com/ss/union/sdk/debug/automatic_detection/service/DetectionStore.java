package com.ss.union.sdk.debug.automatic_detection.service;

import com.ss.union.sdk.debug.automatic_detection.model.DetectionTarget;

import java.util.List;

/**
 * Keeps per-key detection details; the params list reads getDetails to build its rows.
 */
public interface DetectionStore {

    void saveDetail(String key, String id);

    DetectionTarget getDetail(String key);

    List<DetectionTarget> getDetails();

}
