/*
 * Grabs a single JPEG frame at a given time offset by running ffmpeg, after reading the video's
 * size and rotation with MediaMetadataRetriever. The image is scaled so its shorter side matches
 * the requested width while keeping the aspect ratio. It is written to the given path or to a
 * timestamped file in the external cache.
 */
package com.valsaro.beishop.bdbase.utils.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.welnorel.utils.FFmpegCMD;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.CommonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频帧提取
 */
public final class VideoFrameExtractor {

    /**
     * Returns the image path, or null when the file has no video track or its size cannot be read;
     * the ffmpeg return value is not checked.
     */
    public static String extractFrame(String inputVideoPath, long offsetTimeMillion, int outputWidth, String outputImagePath) {
        int videoWidth = 0;
        int videoHeight = 0;
        boolean videoValid = false;

        MediaMetadataRetriever retriever;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(inputVideoPath);
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            videoWidth = CommonUtil.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = CommonUtil.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (TextUtils.equals(rotation, "270") || TextUtils.equals(rotation, "90")) {
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }
            retriever.release();
            videoValid = !TextUtils.isEmpty(hasVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!videoValid || videoWidth == 0 || videoHeight == 0) {//视频无法获取宽高视为不合法视频
            return null;
        }
        // An outputWidth of 0 keeps the shorter side at its native size.
        if (outputWidth == 0) {
            outputWidth = videoWidth > videoHeight ? videoHeight : videoWidth;
        }
        String s_wh = "";
        if (videoWidth != 0 && videoHeight != 0) {
            // For example, 1920x1080 with outputWidth 360 gives -s 640x360, and portrait 720x1280
            // with 360 gives 360x640.
            if (videoWidth > videoHeight) {
                s_wh = " -s " + (videoWidth * outputWidth / videoHeight) + "x" + outputWidth + " ";
            } else {
                s_wh = " -s " + outputWidth + "x" + (videoHeight * outputWidth / videoWidth) + " ";
            }
        } else {
            s_wh = " -s " + outputWidth + "x" + outputWidth + " ";//如果无法获取视频的宽高,输出规定大小的图片
        }

        if (TextUtils.isEmpty(outputImagePath)) {
            // A timestamped name keeps successive frames from overwriting each other.
            File imgCacheDir = new File(AppGlobals.getApplication().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            outputImagePath = imgCacheDir.getAbsolutePath();
        }
        // 路径中的空格替换为占位符
        String input = inputVideoPath;
        // Spaces become the same placeholder FFmpegTask uses, because the command is one
        // space-joined string.
        if (inputVideoPath.contains(" ")) {
            input = inputVideoPath.replace(" ", "[yeb-spacing-yeb]");
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        // UTC formatting turns the millisecond offset into a clock time, so 65250 gives
        // 00:01:05.250.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String ss = " -ss " + dateFormat.format(offsetTimeMillion) + " ";
        // -ss before -i seeks the input before decoding, and -vframes 1 with the mjpeg format
        // writes exactly one JPEG image.
        String cmd = "ffmpeg " + ss + " -i " + input + " -vframes 1 -f mjpeg" + s_wh + outputImagePath;
        new FFmpegCMD().runFFmpegCmd(cmd, null);
        return outputImagePath;
    }
}
