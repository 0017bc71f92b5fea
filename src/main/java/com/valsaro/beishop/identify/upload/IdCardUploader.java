/*
 * Uploads identity card images from local paths, creating one task per path through the inherited
 * uploader factory and startUpload.
 */
package com.valsaro.beishop.identify.upload;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.util.List;

/**
 * 证件图片上传
 *
 */
public final class IdCardUploader extends ImageUploader {


    public IdCardUploader(Context context) {
        super(context);
    }

    /**
     * 上传图片
     *
     * @param paths    本地图片地址列表
     * @param listener 监听器
     */
    public static void uploadImages(List<String> paths, ImageUploadListener listener) {
        // Each path becomes its own task, and its position in the list is passed on as the index.
        // An empty list starts no upload.
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            //此参数告诉 BitmapFactory 解码器，我只需要返回图像大小
            options.inJustDecodeBounds = true;
            String path = paths.get(i);
            // Decoding only the bounds fills outWidth and outHeight without loading pixels, so
            // large photos use little memory. The size is then sent along with the fixed "idCard"
            // type and ".jpg" extension.
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            UploadParams params = new UploadParams("idCard", options.outWidth, options.outHeight, ".jpg", path, i, listener);
            startUpload(uploaderFactory.createTask(params));
        }
    }

}
