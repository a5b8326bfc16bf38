package com.ss.union.sdk.debug.automatic_detection.service;

import com.ss.union.sdk.debug.automatic_detection.model.DetectionTarget;

import java.util.List;

/**
 * Keeps per-id detection details; the params list reads getDetails to build its rows.
 */
public interface DetectionStore {

    void saveDetail(String id, String detail);

    DetectionTarget getDetail(String id);

    List<DetectionTarget> getDetails();

}
