// Stand-in for the download library's download status listener.
package com.ss.android.d.a.c;

/**
 * Download status callbacks; only active and paused also receive a percent.
 */
public interface d {
    void onIdle();

    void onDownloadStart(c model, a_2 controller);

    void onDownloadActive(com.ss.android.d.a.d.c info, int percent);

    void onDownloadPaused(com.ss.android.d.a.d.c info, int percent);

    void onDownloadFailed(com.ss.android.d.a.d.c info);

    void onInstalled(com.ss.android.d.a.d.c info);

    void onDownloadFinished(com.ss.android.d.a.d.c info);
}
