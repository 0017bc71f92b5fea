/*
 * Carries the inputs for one image upload. Each of the three constructors fixes uploadType: a
 * plain upload with a single listener, an upload that also builds a loading dialog from a Context,
 * or one member of a batch with a count and a batch callback. Fields that a constructor does not
 * take keep their defaults of null or 0.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.views.LoadingDialog;

public final class UploadParams {

    public String filePath;

    public int width;

    public int height;

    public String cacheKey;

    public String remoteUri;

    public ImageUploader.UploadListener callback;
    public ImageUploader.UploadCallback multiCallback;

    public Context context;
    /**
     * Built only by the Context constructor and null for the other two.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set only by the batch constructor; 0 otherwise.
     */
    public int count;

    public UploadType uploadType;

    /**
     * 上传类型
     */
    public enum UploadType {
        /**
         * Each constructor assigns exactly one of these values.
         */
        UPLOAD_NORMAL, UPLOAD_WITH_LOADING, UPLOAD_MUTI;
    }

    public UploadParams(String filePath, int width, int height, String cacheKey,
                        String remoteUri, ImageUploader.UploadListener callback) {
        this.filePath = filePath;
        this.cacheKey = cacheKey;
        this.remoteUri = remoteUri;
        this.width = width;
        this.height = height;
        this.callback = callback;

        this.uploadType = UploadType.UPLOAD_NORMAL;
    }

    public UploadParams(Context context, String filePath, int width, int height, String cacheKey,
                        String remoteUri, ImageUploader.UploadListener callback) {
        this.context = context;
        this.filePath = filePath;
        this.cacheKey = cacheKey;
        this.remoteUri = remoteUri;
        this.width = width;
        this.height = height;
        this.callback = callback;

        this.loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme, "正在上传中");
        this.uploadType = UploadType.UPLOAD_WITH_LOADING;
    }

    public UploadParams(String filePath, int width, int height, String cacheKey,
                        String remoteUri, int count, ImageUploader.UploadCallback callback) {
        this.filePath = filePath;
        this.cacheKey = cacheKey;
        this.remoteUri = remoteUri;
        this.width = width;
        this.height = height;
        this.count = count;
        // In batch mode the callback goes to multiCallback and callback stays null, the reverse of
        // the other two constructors.
        this.multiCallback = callback;

        this.uploadType = UploadType.UPLOAD_MUTI;
    }
}
