/*
 * Chooses the recording action; the manager treats anything but START as STOP.
 */
package com.ss.union.sdk.videoshare.dto.enums;

public enum LGScreenRecordOperate {
    START,
    STOP
}
