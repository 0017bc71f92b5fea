/*
 * Lets a page pick one video, re-encodes it, and uploads a frame as the thumbnail to imageBucket
 * and then the video to videoBucket. It reports {videoUrl, videoThumbnailUrl, result:1} on success
 * or {result:0} on failure. doAction checks both buckets, registers for activity results and opens
 * the selector; onActivityResult passes the picked path to handleVideo. handleVideo starts
 * VideoEditor, whose success runs uploadThumbnail, whose success runs uploadVideo, whose success
 * calls callbackSuccess. An edit or upload error at any step calls callbackError. Loading dialogs
 * appear only when the context is a BaseActivity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cb {videoUrl:"",videoThumbnailUrl:"",result:1}
 * 失败时 {result:0}
 */

public class HybridActionUploadVideo implements HybridAction, HybridListener.ActivityResultListener {
    /**
     * Request code for the selector; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CODE_ALBUM = 1005;
    /**
     * Duration limits are in seconds: the default maximum is 3600 (one hour) and the default
     * minimum is 3.
     */
    private static final int DEFAULT_MAX_DURATION = 60 * 60;
    private static final int DEFAULT_MIN_DURATION = 3;

    private Context mContext;
    /**
     * Created in doAction only after both buckets pass, and used for the video upload; handleVideo
     * returns early while it is null.
     */
    private ImageUploader imageUploadHelper;
    private String imageBucket;
    private String videoBucket;
    private int maxDuration;
    private int minDuration;
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback hybridCallback) {
        this.mCallback = hybridCallback;
        this.mContext = context;

        imageBucket = data.optString("imageBucket");
        // A missing bucket ends the action with an invalid-param error naming the key, before the
        // listener is registered and before anything is launched.
        if (TextUtils.isEmpty(imageBucket)) {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("imageBucket"), null);
            return;
        }
        videoBucket = data.optString("videoBucket");
        if (TextUtils.isEmpty(videoBucket)) {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("videoBucket"), null);
            return;
        }
        maxDuration = data.optInt("maxDuration", DEFAULT_MAX_DURATION);
        minDuration = data.optInt("minDuration", DEFAULT_MIN_DURATION);

        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).addListener(this);
        }

        imageUploadHelper = new ImageUploader(mContext, null);
        Intent intent = new Intent();
        // The selector is started by class name; the extras ask for at most 1 item with 0 already
        // selected, video mode, and the duration limits in seconds.
        intent.setClassName(mContext.getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("pick_extra_max_select_count", 1);
        intent.putExtra("pick_extra_has_select_count", 0);
        intent.putExtra("is_select_video", true);
        intent.putExtra("limit_video_time_size", maxDuration);
        intent.putExtra("limit_video_time_min_size", minDuration);
        // Only an Activity can start a screen for a result; with any other context no selector
        // opens.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                // A cancelled pick ends with a failure result, like the edit and upload failures
                // below.
                if (resultCode == Activity.RESULT_OK) {
                    // The picked paths come back as a string list; only the first entry is used.
                    List<String> pickedVideoList = data.getStringArrayListExtra("pick_extra_out_array");
                    handleVideo(pickedVideoList);
                } else {
                    callbackError();
                }
                break;
            default:
                break;
        }
        // The listener is removed after any result, including unrelated codes, because the rest of
        // the chain runs through callbacks, not activity results.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).removeListener(this);
        }
    }

    private void handleVideo(List<String> paths) {
        // A null or empty list, a missing helper, or an empty first path each return here without
        // calling mCallback.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (null == imageUploadHelper) {
            return;
        }

        String videoPath = paths.get(0);

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // nanoTime makes the output name unique per call, e.g. <disk
        // dir>/videoCache/temp_123456789.mp4.
        String outPutPath = StorageUtils.getDiskDirectory(mContext, "videoCache").getAbsolutePath() + "/temp_" + System.nanoTime() + ".mp4";
        VideoEditor videoEditor = new VideoEditor();
        videoEditor.editType = 0;
        // The editor takes milliseconds, so 3 seconds becomes 3000.
        videoEditor.minDuration = minDuration * 1000;
        videoEditor.inputPath = videoPath;
        videoEditor.outputPath = outPutPath;
        videoEditor.speed = 1f;
        videoEditor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                showLoading("视频压缩中");
            }

            @Override
            public void onSuccess(String outPutVideoPath) {
                // The re-encoded output, not the original pick, goes on to frame extraction and
                // upload.
                uploadThumbnail(outPutVideoPath);
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                callbackError();
            }
        });
    }

    private void uploadThumbnail(final String videoPath) {
        showLoading("正在上传中");
        // A frame taken from the re-encoded video is uploaded to imageBucket; its remote URL is
        // carried into uploadVideo as the thumbnail URL.
        ImageUploader.uploadImageOfType(VideoFrameExtractor.extractFrame(videoPath, 1L, 0, ""), new ImageUploader.UploadListener() {
            @Override
            public void onUploadSuccess(String localPath, String httpPath) {
                // The dialog is dismissed before the video upload starts, and the video upload
                // shows none.
                dismissLoading();
                uploadVideo(httpPath, videoPath);
            }

            @Override
            public void showMessage(String message) {
                dismissLoading();
                callbackError();
            }
        }, imageBucket);
    }

    private void uploadVideo(final String thumbnailUrl, final String videoPath) {
        imageUploadHelper.uploadVideo(videoBucket, videoPath, new ImageUploader.UploadListener() {
            @Override
            public void onUploadSuccess(String localPath, String httpPath) {
                callbackSuccess(httpPath, thumbnailUrl);
            }

            @Override
            public void showMessage(String message) {
                callbackError();
            }
        });
    }

    /**
     * A JSONException from put is only printed, and the callback still fires with whatever fields
     * were added; the error argument is null.
     */
    private void callbackSuccess(String videoUrl, String thumbnailUrl) {
        if (null == mCallback) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("videoThumbnailUrl", thumbnailUrl);
            data.put("videoUrl", videoUrl);
            data.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, data);
    }

    /**
     * Failure is reported as data {result:0} with a null error, so the page reads the outcome from
     * result.
     */
    private void callbackError() {
        if (null == mCallback) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallback.actionDidFinish(null, data);
    }

    /**
     * Both dialog helpers do nothing unless the context is a BaseActivity.
     */
    private void showLoading(String msg) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoadingDialog(msg);
        }
    }

    private void dismissLoading() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissLoadingDialog();
        }
    }
}
