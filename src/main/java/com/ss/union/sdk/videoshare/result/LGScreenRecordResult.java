/*
 * Holds one screen-recording report. The support check fills errno and supported. Recording
 * reports fill errno, message and path and leave supported false, so isSupported is only
 * meaningful on the result from the support check. The path is non-null only after a successful
 * STOP.
 */
package com.ss.union.sdk.videoshare.result;

/**
 * errno 0 means success; a stopped recording carries its file.
 */
public class LGScreenRecordResult {
    private int errno;
    private String errmsg;
    private boolean supported;
    private String videoPath;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
