/*
 * Captures one photo or video with the system camera, uploads it and returns the resulting URLs as
 * the activity result. onCreate reads the type and bucket names, then CameraCaptureHelper fills
 * captureFile and starts the camera. A photo result (code 1001) is uploaded directly and answered
 * with type and imageUrl. A video result (code 1002) is re-encoded by VideoEditor, a cover frame
 * is extracted and uploaded to thumbnailBucket, then the video goes to videoBucket and is answered
 * with type, videoThumbnailUrl and videoUrl. Each failed step ends through cancelAndFinish.
 */
package com.valsaro.minebex.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoFrameExtractor;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * 直接摄像、录像后上传的Activity
 */
public class UploadWithCameraActivity extends BdBaseActivity {

    /**
     * Assigned by CameraCaptureHelper just before the camera starts, which is why it is
     * package-visible.
     */
    File captureFile;
    /**
     * Null when the page was started without extras; CameraCaptureHelper then treats it as a
     * photo.
     */
    String type;

    private static HybridCallback sJsCallback;

    List<ImgItem> imgItems;

    private String imageBucket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_upload_multi_image);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // These defaults apply only when extras exist; without extras all four fields stay
            // null.
            type = bundle.getString("type", "image");
            imageBucket = bundle.getString("imageBucket");
            thumbnailBucket = bundle.getString("thumbnailBucket", "bbhybrid");
            videoBucket = bundle.getString("videoBucket", "bbhybrid");
        }
        // Instance uploader used only for the video step; the photo and cover uploads go through
        // static uploadImageOfType calls.
        uploader = new ImageUploader(this);
        CameraCaptureHelper.startCapture(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The camera can report success without the file existing, so its presence is
                    // checked before uploading.
                    if (captureFile != null && captureFile.exists()) {
                        String path = captureFile.getAbsolutePath();
                        if (TextUtils.isEmpty(imageBucket)) {
                            // With no imageBucket the photo is uploaded under the fixed type
                            // "bbim".
                            ImageUploader.uploadImageOfType(path, uploadListener, "bbim");
                        } else {
                            ImageUploader.uploadImageOfType(path, uploadListener, imageBucket);
                        }
                    } else {
                        cancelAndFinish();
                    }
                    break;
                case 1002:
                    if (captureFile != null && captureFile.exists()) {
                        String path = captureFile.getAbsolutePath();
                        if (uploader != null && !TextUtils.isEmpty(path)) {
                            // nanoTime gives each edited output a unique name in the videoCache
                            // directory.
                            String outputPath = StorageUtils.getDiskDirectory(mContext, "videoCache").getAbsolutePath() + "/temp_" + System.nanoTime() + ".mp4";
                            VideoEditor editor = new VideoEditor();
                            editor.editType = 0;
                            editor.inputPath = path;
                            editor.outputPath = outputPath;
                            editor.minDuration = 0;
                            editor.speed = 1;
                            editor.startEdit(new VideoEditCallback() {
                                @Override
                                public void onStart() {
                                    // One dialog covers compression; its text switches to
                                    // uploading once editing succeeds.
                                    showLoadingDialog("视频压缩中");
                                }

                                @Override
                                public void onSuccess(String videoPath) {
                                    showLoadingDialog("正在上传中");
                                    // The cover frame is always written to the same file in the
                                    // external cache, replacing any earlier cover.
                                    String coverData = VideoFrameExtractor.extractFrame(videoPath, 1, 0, getExternalCacheDir() + "/video_cover.jpg");
                                    com.valsaro.minebex.utils.ImageUploader.uploadImageOfType(coverData, new com.valsaro.minebex.utils.ImageUploader.UploadListener() {
                                        @Override
                                        public void onUploadSuccess(String s, final String firstImage) {
                                            dismissLoadingDialog();
                                            uploader.uploadVideo(videoBucket, videoPath, new com.valsaro.minebex.utils.ImageUploader.UploadListener() {
                                                @Override
                                                public void onUploadSuccess(String filePath, String videoUrl) {
                                                    // Both URLs go back in one result intent, only after
                                                    // the video upload succeeds.
                                                    setResult(RESULT_OK, new Intent().putExtra("type", "video").putExtra("videoThumbnailUrl", firstImage).putExtra("videoUrl", videoUrl));
                                                    finish();
                                                }

                                                @Override
                                                public void showMessage(String filePath) {
                                                    cancelAndFinish();
                                                }
                                            });
                                        }

                                        @Override
                                        public void showMessage(String s) {
                                            dismissLoadingDialog();
                                            cancelAndFinish();
                                        }
                                    }, thumbnailBucket);
                                }

                                @Override
                                public void onError(int errorCode) {
                                    dismissLoadingDialog();
                                    cancelAndFinish();
                                }
                            });
                        }
                    } else {
                        cancelAndFinish();
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Closing the camera without a capture gives the caller RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (uploadListener != null) {
            uploadListener = null;
        }
        // Cleared on every destroy, including when the page is only being recreated.
        sJsCallback = null;
        dismissLoadingDialog();
        super.onDestroy();
    }

    ImageUploader uploader;
    String thumbnailBucket;
    String videoBucket;

    private ImageUploader.ImageUploadCallback uploadListener = new ImageUploader.ImageUploadCallback() {
        @Override
        public void onUploadSuccess(String filePath, String url) {
            dismissLoadingDialog();

            LogUtils.info("UploadWithCameraActivity", "url is:" + url);
            // The type marker lets callers tell a photo result from a video result.
            setResult(RESULT_OK, new Intent().putExtra("type", "image").putExtra("imageUrl", url));
            finish();
        }

        @Override
        public void showMessage(String filePath) {
            if (sJsCallback != null) {
                sJsCallback.actionDidFinish(HybridActionError.getFailedError(), buildUrlArray(imgItems));
            }
            // Finishes without calling setResult, which leaves the caller with RESULT_CANCELED.
            finish();
        }
    };

    public static JSONArray buildUrlArray(List<ImgItem> imgItems) {
        // Collects each item's mUrl in list order.
        JSONArray imageUrls = new JSONArray();
        for (ImgItem imgItem : imgItems) {
            imageUrls.put(imgItem.mUrl);
        }
        return imageUrls;
    }

    /**
     * Shared exit for every failed step: marks the result as cancelled, then closes the page.
     */
    final void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
