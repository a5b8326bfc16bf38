/*
 * Shares video files through the share app's open API and records the screen into an MP4 file that
 * the high-quality share sends later. Both share entry points go through shareVideos, which checks
 * the paths and returns one of the ERRNO_ codes; describe turns a code into a message. Recording
 * takes two calls: operateScreenRecord with START adds a ConsentFragment, whose onActivityResult
 * calls startRecording on the singleton, and a later STOP stops the recorder, keeps the file as
 * lastRecording and releases everything. The recorder, display, projection and file fields are
 * state of the single INSTANCE, and a non-null recorder means a recording is running.
 */
package com.ss.union.sdk.videoshare;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.ss.union.sdk.videoshare.callback.LGDouYinShareCallback;
import com.ss.union.sdk.videoshare.callback.LGHighQualityVideoShareCallback;
import com.ss.union.sdk.videoshare.callback.LGScreenRecordCallback;
import com.ss.union.sdk.videoshare.dto.LGDouYinShareDTO;
import com.ss.union.sdk.videoshare.dto.enums.LGScreenRecordOperate;
import com.ss.union.sdk.videoshare.result.LGDouYinShareResult;
import com.ss.union.sdk.videoshare.result.LGScreenRecordResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares videos to the short-video app, and records the screen for the high-quality share.
 */
public class VideoShareManager {
    /**
     * Failure codes passed to callbacks. Every success reports 0, which is not among them, and
     * describe gives any code outside 1 to 4 the recording-failed text.
     */
    public static final int ERRNO_NO_VIDEO = 1;
    public static final int ERRNO_FILE_MISSING = 2;
    public static final int ERRNO_APP_NOT_INSTALLED = 3;
    public static final int ERRNO_NOT_RECORDING = 4;
    public static final int ERRNO_RECORD_FAILED = 5;

    /**
     * Created eagerly. ConsentFragment reaches the recording state only through this object, so
     * all recordings share these fields.
     */
    private static final VideoShareManager INSTANCE = new VideoShareManager();
    private static final String RECORD_FRAGMENT_TAG = "lg_screen_record";

    /**
     * These exist only from granted consent until STOP or a failed start, and release closes and
     * nulls each one.
     */
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay virtualDisplay;
    /**
     * recordingFile becomes lastRecording only after recorder.stop() succeeds, so a failed stop
     * keeps the earlier recording shareable. lastRecording is never cleared, so later high-quality
     * shares send the same file again.
     */
    private File recordingFile;
    private File lastRecording;

    public static VideoShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports only whether the open-API factory finds the share app installed for this context.
     * Nothing is shared.
     */
    public static boolean isDouYinShareSupported(Context context) {
        return TikTokOpenApiFactory.create(context).isAppInstalled();
    }

    /**
     * Takes the activity from the DTO rather than from an argument. Apart from that it behaves
     * exactly like quickShare.
     */
    public void share(LGDouYinShareCallback callback, LGDouYinShareDTO shareDTO) {
        quickShare(shareDTO.activity, shareDTO, callback);
    }

    public void quickShare(Activity activity, LGDouYinShareDTO shareDTO, LGDouYinShareCallback callback) {
        // errno is set in both outcomes, but errmsg only on failure, so a successful result keeps
        // a null message. Example: an empty videoPaths list gives errno 1 and the no-video message
        // through onFail.
        LGDouYinShareResult result = new LGDouYinShareResult();
        int errno = shareVideos(activity, shareDTO.videoPaths);
        result.setErrno(errno);
        if (errno == 0) {
            callback.onSuccess(result);
        } else {
            result.setErrmsg(describe(errno));
            callback.onFail(result);
        }
    }

    /**
     * Shares the last screen recording.
     */
    public void highQualityShare(Activity activity, LGHighQualityVideoShareCallback callback) {
        // No recording exists until a START followed by a successful STOP.
        if (lastRecording == null) {
            callback.onFail(ERRNO_NO_VIDEO, "没有可分享的录屏");
            return;
        }
        // The one recording goes into a list so it passes the same file checks as a normal share.
        // If the file was deleted after STOP, the callback gets code 2.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(lastRecording.getPath());
        int errno = shareVideos(activity, paths);
        if (errno == 0) {
            callback.onSuccess();
        } else {
            callback.onFail(errno, describe(errno));
        }
    }

    /**
     * The checks run in a fixed order. A null or empty list gives 1. Otherwise the first path that
     * is null or not a regular file gives 2, and the paths after it are not checked. The share
     * call runs only when every file exists, and any false it returns is reported as 3.
     */
    private static int shareVideos(Activity activity, ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return ERRNO_NO_VIDEO;
        }
        for (String path : paths) {
            if (path == null || !new File(path).isFile()) {
                return ERRNO_FILE_MISSING;
            }
        }
        return TikTokOpenApiFactory.create(activity).share(activity, paths) ? 0 : ERRNO_APP_NOT_INSTALLED;
    }

    /**
     * Callers pass only nonzero codes. Code 5, and any code outside 1 to 4, falls to the default
     * recording-failed text.
     */
    private static String describe(int errno) {
        switch (errno) {
            case ERRNO_NO_VIDEO:
                return "没有可分享的视频";
            case ERRNO_FILE_MISSING:
                return "视频文件不存在";
            case ERRNO_APP_NOT_INSTALLED:
                return "未安装分享应用";
            case ERRNO_NOT_RECORDING:
                return "未开始录屏";
            default:
                return "录屏失败";
        }
    }

    /**
     * The platform can record the screen through MediaProjection since API 21.
     */
    public static LGScreenRecordResult checkScreenRecordSupport() {
        // Only the API level is checked. errno is always 0, errmsg stays null, and no permission
        // or hardware capability is probed.
        LGScreenRecordResult result = new LGScreenRecordResult();
        result.setErrno(0);
        result.setSupported(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return result;
    }

    /**
     * START asks the player's consent through the activity and records into a file; STOP ends the
     * recording and reports that file.
     */
    public void operateScreenRecord(Activity activity, LGScreenRecordOperate operate, LGScreenRecordCallback callback) {
        // Any value other than START, including null, takes the STOP path below.
        if (operate == LGScreenRecordOperate.START) {
            // A START while a recorder exists fails with code 5 and its own message, and no second
            // consent request is opened.
            if (recorder != null) {
                notifyRecord(callback, ERRNO_RECORD_FAILED, "正在录屏", null);
                return;
            }
            // The callback gets no answer here; it hears the outcome only after the consent screen
            // returns. The fragment has no view and is added only by tag, and
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            ConsentFragment fragment = new ConsentFragment();
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, RECORD_FRAGMENT_TAG).commitAllowingStateLoss();
            return;
        }
        // A STOP with no active recorder reports code 4.
        if (recorder == null) {
            notifyRecord(callback, ERRNO_NOT_RECORDING, describe(ERRNO_NOT_RECORDING), null);
            return;
        }
        // MediaRecorder.stop throws RuntimeException when no valid data was recorded. In that case
        // code 5 is reported with the exception message, which String.valueOf turns into "null"
        // when there is none.
        try {
            recorder.stop();
            lastRecording = recordingFile;
            notifyRecord(callback, 0, null, lastRecording.getPath());
        } catch (RuntimeException e) {
            notifyRecord(callback, ERRNO_RECORD_FAILED, String.valueOf(e.getMessage()), null);
        } finally {
            // release runs after both outcomes, so after any STOP the recorder is null and a new
            // START is accepted.
            release();
        }
    }

    /**
     * Runs after the user grants capture. MediaRecorder must be set up in its required order
     * (source, format, encoder, size and rates, output file, prepare) before getSurface is valid.
     * The virtual display then mirrors the screen into that surface, and recording starts only
     * after that. Video matches the screen in pixels at 30 fps and 5 * 1024 * 1024 = 5,242,880
     * bits per second.
     */
    private void startRecording(Activity activity, int resultCode, Intent data, LGScreenRecordCallback callback) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            projection = manager.getMediaProjection(resultCode, data);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // App-specific external storage is used when available; when getExternalFilesDir
            // returns null, the internal files directory is used. The millisecond timestamp gives
            // each recording its own file name.
            File dir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
            recordingFile = new File(dir, "lg_screen_record_" + System.currentTimeMillis() + ".mp4");
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            recorder.setOutputFile(recordingFile.getPath());
            recorder.prepare();
            // An empty callback is registered before createVirtualDisplay because newer Android
            // releases refuse to create a projection's virtual display without one.
            projection.registerCallback(new MediaProjection.Callback() {
            }, null);
            virtualDisplay = projection.createVirtualDisplay("lg_screen_record", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            // A successful start reports no path; the file path is reported only by STOP.
            notifyRecord(callback, 0, null, null);
        } catch (Exception e) {
            release();
            notifyRecord(callback, ERRNO_RECORD_FAILED, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * Each field is released and nulled only if it is set, so this can run after a partial setup
     * or run twice without touching an already released object.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    /**
     * A null callback drops the report, so every recording call accepts null. errno 0 goes to
     * onSuccess and any other value goes to onFail.
     */
    private static void notifyRecord(LGScreenRecordCallback callback, int errno, String errmsg, String videoPath) {
        if (callback == null) {
            return;
        }
        LGScreenRecordResult result = new LGScreenRecordResult();
        result.setErrno(errno);
        result.setErrmsg(errmsg);
        result.setVideoPath(videoPath);
        if (errno == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFail(result);
        }
    }

    /**
     * Asks the system's screen-capture consent and receives the answer.
     */
    public static class ConsentFragment extends Fragment {
        /**
         * Lets onActivityResult recognise this fragment's own consent request and ignore other
         * results.
         */
        private static final int REQUEST_CODE = 0x4c47;

        /**
         * Assigned by operateScreenRecord right after construction and read when the consent
         * result arrives.
         */
        LGScreenRecordCallback callback;

        /**
         * The consent request starts as soon as the fragment is created, and the system's capture
         * dialog answers through onActivityResult.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The activity is read before the removal is committed. The fragment removes itself in
            // both outcomes, so each consent request leaves no fragment behind.
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled dialog and a missing result intent are both reported as code 5 with the
            // not-agreed message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                INSTANCE.startRecording(activity, resultCode, data, callback);
            } else {
                notifyRecord(callback, ERRNO_RECORD_FAILED, "未同意录屏", null);
            }
        }
    }
}
