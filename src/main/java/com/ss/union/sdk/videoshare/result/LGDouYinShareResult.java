/*
 * Plain holder of a share's error code and message. A new instance has errno 0 and a null message
 * until the setters run.
 */
package com.ss.union.sdk.videoshare.result;

/**
 * errno 0 means success.
 */
public class LGDouYinShareResult {
    private int errno;
    private String errmsg;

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
}
