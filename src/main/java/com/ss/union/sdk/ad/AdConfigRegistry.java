/*
 * registerDownload stores a Download under its id, and startDownload runs it on a separate task,
 * but only after setEnabled has passed true. Download.run streams the file into app storage,
 * reports start, progress, finish or failure through post, and then posts the install intent. The
 * downloads map and the enabled flag are shared between callers. Call getInstance(Context) before
 * the no-argument getInstance.
 */
package com.ss.union.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.ss.android.d.a.c.a_2;
import com.ss.android.d.a.c.c;
import com.ss.android.d.a.c.d;
import com.ss.union.gamecommon.PriorityTask;
import com.ss.union.sdk.base.thread.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad SDK's config and runs the app downloads registered with it, reporting their status
 * to each download's listener on the main thread and handing each finished APK to the system's
 * package installer.
 */
public class AdConfigRegistry {
    /**
     * Created by getInstance(Context); the no-argument getInstance returns null until that first
     * call.
     */
    private static AdConfigRegistry instance;

    private final Context context;
    private TTAdConfig config;
    /**
     * Defaults to false, so startDownload does nothing until setEnabled passes true.
     */
    private boolean enabled;
    /**
     * Keyed by download id, so a second registerDownload with the same id replaces the earlier
     * entry; it is read and written only inside synchronized methods.
     */
    private final Map<Long, Download> downloads = new HashMap<>();

    private AdConfigRegistry(Context context) {
        // Keeping the application context means the singleton holds no Activity; both the
        // downloads and the install intent use it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdConfigRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigRegistry(context);
        }
        return instance;
    }

    public static AdConfigRegistry getInstance() {
        return instance;
    }

    public void setConfig(TTAdConfig config) {
        this.config = config;
    }

    public synchronized void registerDownload(Activity activity, long id, String url, String extra, String appName, String version, d listener) {
        // Example: appName "Game" and version "1.2" give "Game_1.2.apk"; downloads with the same
        // name and version write to the same file.
        downloads.put(id, new Download(new c(id, url), appName + "_" + version + ".apk", listener));
    }

    public void setEnabled(Activity activity, boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void startDownload(Activity activity, long id, long packageHash, int type, int scene, String extra, String packageName) {
        final Download download = downloads.get(id);
        // Unknown ids and the disabled state return silently, without calling any listener.
        if (!enabled || download == null) {
            return;
        }
        // Download.run blocks on network and file I/O for the whole transfer, which is why the
        // task is marked long-running.
        new PriorityTask() {
            @Override
            public boolean isLongRunning() {
                return true;
            }

            @Override
            public void run() {
                download.run(context);
            }
        }.submit();
    }

    private static class Download {
        final c model;
        final String fileName;
        final d listener;
        /**
         * Running totals written by the worker thread: the content length goes into info.c and the
         * bytes written so far into info.d.
         */
        final com.ss.android.d.a.d.c info = new com.ss.android.d.a.d.c();

        Download(c model, String fileName, d listener) {
            this.model = model;
            this.fileName = fileName;
            this.listener = listener;
        }

        void run(final Context context) {
            // Start is posted before any network work, so a failed connection still reports start
            // and then failure.
            post(0, -1);
            HttpURLConnection connection = null;
            try {
                // Falls back to internal storage when getExternalFilesDir returns null, that is,
                // when external storage is unavailable.
                File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
                File file = new File(dir, fileName);
                connection = (HttpURLConnection) new URL(model.b).openConnection();
                // Any status other than 200 is thrown into the catch below and reported as a
                // failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + connection.getResponseCode());
                }
                // getContentLength is -1 when the server sends no length, and the percent then
                // stays 0 for the whole transfer.
                info.c = connection.getContentLength();
                info.d = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                int lastPercent = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    info.d += len;
                    // Example: a total of 3,000,000 bytes with 1,500,000 written gives 50.
                    int percent = info.c > 0 ? (int) (info.d * 100 / info.c) : 0;
                    // Posting only when the percent changes caps progress callbacks at about 101
                    // per download instead of one per 8 KB chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(1, percent);
                    }
                }
                out.close();
                in.close();
                // The URI authority has to match a FileProvider declared as packageName plus
                // ".lg.fileprovider". The read grant lets the installer open the file, and
                // NEW_TASK is needed because the context is not an Activity.
                final Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".lg.fileprovider", file),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Finished is posted before the install runnable is posted.
                post(2, 100);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(install);
                    }
                });
            } catch (Exception e) {
                // Any exception, including one from getUriForFile when no matching provider
                // exists, ends as status 3 with percent -1.
                post(3, -1);
            } finally {
                // disconnect runs on both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * 0 start, 1 active, 2 finished, 3 failed.
         */
        private void post(final int status, final int percent) {
            // With no listener there are no callbacks, but the download still runs.
            if (listener == null) {
                return;
            }
            // Copying the counters now, on the worker thread, means a callback that runs later
            // still sees the values from the moment it was posted.
            final com.ss.android.d.a.d.c snapshot = new com.ss.android.d.a.d.c();
            snapshot.c = info.c;
            snapshot.d = info.d;
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    switch (status) {
                        case 0:
                            listener.onDownloadStart(model, new a_2());
                            break;
                        case 1:
                            listener.onDownloadActive(snapshot, percent);
                            break;
                        case 2:
                            listener.onDownloadFinished(snapshot);
                            break;
                        // Handles status 3 and any other value not matched above.
                        default:
                            listener.onDownloadFailed(snapshot);
                            break;
                    }
                }
            });
        }
    }
}
