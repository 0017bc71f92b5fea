/*
 * Holds the settings and derived media facts for one edit, and starts it. startEdit checks the
 * callback and edit type, asks the current activity for storage permissions, and on grant launches
 * FFmpegTask, which calls validateInput on its background thread. validateInput checks
 * permissions, free space and files, reads the input's metadata, clamps the trim range, and
 * decides whether the task must transcode or can just copy the file. The fields are
 * package-visible because the task and ProgressCallback read and rewrite them directly.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

/**
 * 对用户编辑视频操作的封装
 */
public final class VideoEditor {
    /** 开始编辑回调 */
    VideoEditCallback callback;
    public String inputPath;
    /** 配乐路径 */
    String audioPath;
    public String outputPath;
    /** 编辑类型 0为裁剪, 1为音频混合, -1为未设置 */
    public int editType = -1;
    /** 裁剪起止时间(毫秒) */
    long trimStartTime;
    /**
     * 0 means up to the end: validateInput replaces it with the full duration, and clamps any
     * value past the end.
     */
    long trimEndTime;
    /**
     * Input length in milliseconds, read from metadata in validateInput.
     */
    private long duration;
    /** 视频原始宽度 */
    int videoWidth;
    /** 视频原始高度 */
    int videoHeight;
    /** 最短时长 为4.5s */
    public long minDuration = 4500L;
    /** 使用快速裁剪 */
    boolean fastSeek;
    /** 是否需要转码 */
    boolean needsTranscode;
    /** 裁切不用ffmpeg 直接copy */
    boolean useRemux;
    /** 输入视频是否含有音轨 */
    boolean hasAudio;
    /** 本地音轨/配乐 */
    float videoVolume = 1.0F;
    float audioVolume = 1.0F;
    /** 视频变速 */
    public float speed = 1.0F;

    /** 编辑进度 */
    int progressPercent;
    /**
     * The percentage last posted by ProgressCallback, used to skip repeated values.
     */
    int lastProgress = 0;

    /**
     * Bound to the main looper so that posted progress runnables run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 设置用户选择的裁剪时长 */
    public final void setTrimRange(long offsetTime, long trimDuration) {
        // The second argument is stored as the end time in milliseconds, not as a length.
        this.trimStartTime = offsetTime;
        this.trimEndTime = trimDuration;
    }

    /** 开始处理 */
    public final void startEdit(final VideoEditCallback callback) {
        if (callback == null) {
            throw new IllegalStateException("VideoEditCallback should be not null");
        }

        File logDir = new File(AppGlobals.getApplication().getExternalCacheDir(), "ffmpeg_log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (editType == -1) {
            throw new IllegalStateException("u must set edit type for video edit,such as VIDEO_BMG_MIX");
        }
        this.callback = callback;
        // The current activity must implement PermissionRequester; editing begins only from the
        // permission callback.
        PermissionRequester requester = (PermissionRequester) AppGlobals.getCurrentActivity();
        final VideoEditor editor = this;
        requester.requestPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                // 开始编辑
                Activity activity = AppGlobals.getCurrentActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoadingDialog();
                }
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                new FFmpegTask(editor, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onDenied() {
                // Denial and never-ask-again both report 10010, the same code validateInput
                // returns for missing permission.
                callback.onError(10010);
            }

            @Override
            public void onNeverAskAgain() {
                callback.onError(10010);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 检查用户的输入是否合理
     */
    final int validateInput() {
        // Permissions are checked again when the task runs, and both read and write are required.
        boolean hasPerm = PermissionUtils.hasSelfPermissions(AppGlobals.getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                && PermissionUtils.hasSelfPermissions(AppGlobals.getCurrentActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        if (!hasPerm) {
            // 没有存储权限
            return 10010;
        }
        boolean isEnough;
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {// SDCARD剩余空间大于50M则可以录制
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long availableSize;
            // Free space is computed in MB, using the long-returning StatFs methods on API 18+.
            // For example, 20000 free blocks of 4096 bytes give 78 MB, which passes because it is
            // over 50.
            if (Build.VERSION.SDK_INT < 18) {
                long blockSize = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();
                availableSize = (availCount * blockSize / 1024 / 1024);
            } else {
                long blockSize = sf.getBlockSizeLong();
                long availCount = sf.getAvailableBlocksLong();
                availableSize = (availCount * blockSize / 1024 / 1024);
            }
            isEnough = availableSize > 50;
        } else {
            isEnough = false;
        }
        if (!isEnough) {
            // 存储空间不足
            return 10011;
        }

        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)) {
            return 10012;
        }
        File f = new File(inputPath);
        if (!f.exists()) {
            return 10013;
        }
        File of = new File(outputPath);
        // Creates the output's parent directories so that the copy or ffmpeg can write there.
        if (!of.getParentFile().exists()) {
            of.getParentFile().mkdirs();
        }
        if (!TextUtils.isEmpty(audioPath) && !new File(audioPath).exists()) {
            // 配乐文件不存在
            return 10014;
        }
        MediaMetadataRetriever retriever;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputPath);
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // Only presence matters here: any non-empty has-audio or has-video value counts as
            // true.
            this.hasAudio = !TextUtils.isEmpty(hasAudio);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            isEnough = !TextUtils.isEmpty(hasVideo);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频总时长(单位毫秒)

            this.duration = parseDuration(duration);
            this.duration = parseDuration(duration);
            videoWidth = CommonUtil.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = CommonUtil.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // For a 90 or 270 degree rotation, width and height are swapped, so 1920x1080 recorded
            // at 90 becomes 1080x1920. The scaling and pixel checks use this displayed shape.
            if (TextUtils.equals(rotation, "270") || TextUtils.equals(rotation, "90")) {
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }
            retriever.release();
            if (!isEnough) {
                // 没有视频轨道
                return 10015;
            }
            // parseDuration yields 0 for missing or bad duration text, which ends here with 10016.
            if (videoWidth == 0 || videoHeight == 0 || this.duration == 0) {
                return 10016;
            }
            // Inputs shorter than minDuration (4500 ms by default) fail with 10021.
            if (this.duration < minDuration) {
                // 视频时长过短
                return 10021;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 10017;
        }
        // With a 15000 ms input, an end of 20000 becomes 15000, and an unset end of 0 also becomes
        // 15000.
        if (trimEndTime > duration) {
            trimEndTime = duration;
        }
        if (trimEndTime == 0) {
            trimEndTime = this.duration;
        }
        // Average bitrate in kbit/s is bytes times 8000 over duration ms over 1024. For example,
        // 20,480,000 bytes over 10000 ms gives 16000, which is above the 8000 limit.
        float kb = new File(inputPath).length() * 1000L * 8.0F / this.duration / 1024.0F;
        // Transcoding is needed above 921,600 pixels (1920x1080 qualifies, 1280x720 does not),
        // above 8000 kbit/s, or for .3gp input.
        needsTranscode = (videoWidth * videoHeight > 960 * 960) || (kb > 8000f) || inputPath.toLowerCase().endsWith(".3gp");
        fastSeek = false;
        // With fastSeek false, copying applies to a trim covering nearly the whole video at normal
        // speed without transcoding, or to a mix with no music file. For example, 0–14900 of a
        // 15000 ms video differs by 100, which is under 200.
        useRemux = (!fastSeek
                && ((editType == 0 && !needsTranscode && speed == 1.0f && Math.abs(trimEndTime - trimStartTime - duration) < 200)
                || (editType == 1 && TextUtils.isEmpty(audioPath)))
        );
        return 0;
    }

    /**
     * Returns the numeric duration, or 0 for null, blank or non-integer text such as 12.5.
     */
    private static long parseDuration(String rawDuration) {
        long duration;
        if (!TextUtils.isEmpty(rawDuration) && !TextUtils.isEmpty(rawDuration.trim())) {
            try {
                duration = Long.parseLong(rawDuration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                duration = 0;
            }
        } else {
            duration = 0;
        }
        return duration;
    }
}
