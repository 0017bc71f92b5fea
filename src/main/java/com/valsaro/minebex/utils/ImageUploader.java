/*
 * Prepares images and videos for upload and hands each one to an UploadTask chosen by
 * uploaderFactory. The static path (uploadImageOfType, uploadHybridImage) samples, rotates and
 * saves the image to a uniquely named temp JPEG. The instance path (uploadImageSource, then
 * processAndUpload) runs either a one-shot preprocessor or compressForUpload, which writes the
 * shared tmpDir upload.jpg that uploadCompressedBitmap then sends. Every task built here starts
 * through executeAsync on AsyncTask's thread pool and carries an UploadListener, either the
 * instance's own or one passed in.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.imgupload.BitmapHolder;
import com.valsaro.minebex.utils.imgupload.ImageProcessor;
import com.valsaro.minebex.utils.imgupload.UploadInfo;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.UploadTaskFactory;
import com.valsaro.minebex.utils.imgupload.aliyun.AliyunUploader;
import com.valsaro.minebex.utils.imgupload.txyun.TxyunUploader;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.minebex.utils.imgupload.upyun.UpyunUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * T is the UploadInfo subtype the preprocessor receives; uploadImageSource casts a plain
 * UploadInfo to T.
 */
public class ImageUploader<T extends UploadInfo> implements
        ImageProcessor {
    /**
     * Chooses a storage name for params.filePath. It starts from mDefault in the image-upload
     * config, which the first of mCosList, mUssList and mOssList that listContains matches
     * overrides, checked in that order; with no config the name is "cos". Any name other than
     * "uss" or "oss" falls through to TxyunUploader.
     */
    public static final UploadTaskFactory uploaderFactory = new UploadTaskFactory() {
        @Override
        public final UploadTask createTask(UploadParams params) {
            // 按配置选择上传服务：uss 又拍云，oss 阿里云，其余走腾讯云
            ConfigManager2 configManager = ConfigManager2.getInstance();
            String key = params.filePath;
            String uploadUsername;
            if (configManager.config != null && configManager.config.mImgUploadConfig != null) {
                uploadUsername = configManager.config.mImgUploadConfig.mDefault;
                if (ConfigManager2.listContains(configManager.config.mImgUploadConfig.mCosList, key)) {
                    uploadUsername = "cos";
                } else if (ConfigManager2.listContains(configManager.config.mImgUploadConfig.mUssList, key)) {
                    uploadUsername = "uss";
                } else if (ConfigManager2.listContains(configManager.config.mImgUploadConfig.mOssList, key)) {
                    uploadUsername = "oss";
                }
            } else {
                uploadUsername = "cos";
            }

            char c = 65535;
            // The case labels are the String.hashCode values of "cos", "oss" and "uss", each
            // confirmed with equals. An unknown name keeps c at 65535 and reaches the default
            // branch.
            switch (uploadUsername.hashCode()) {
                case 98695:
                    if (uploadUsername.equals("cos")) {
                        c = 2;
                        break;
                    }
                    break;
                case 110351:
                    if (uploadUsername.equals("oss")) {
                        c = 1;
                        break;
                    }
                    break;
                case 116117:
                    if (uploadUsername.equals("uss")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    // For each service, UPLOAD_WITH_LOADING adds the context, UPLOAD_MUTI passes
                    // count and multiCallback in place of callback, and any other type uses the
                    // plain callback constructor.
                    if (params.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
                        return new UpyunUploader(params.context, params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    } else if (params.uploadType == UploadParams.UploadType.UPLOAD_MUTI) {
                        return new UpyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.count, params.multiCallback);
                    } else {
                        return new UpyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    }
                case 1:
                    if (params.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
                        return new AliyunUploader(params.context, params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    } else if (params.uploadType == UploadParams.UploadType.UPLOAD_MUTI) {
                        return new AliyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.count, params.multiCallback);
                    } else {
                        return new AliyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    }

                default:
                    if (params.uploadType == UploadParams.UploadType.UPLOAD_WITH_LOADING) {
                        return new TxyunUploader(params.context, params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    } else if (params.uploadType == UploadParams.UploadType.UPLOAD_MUTI) {
                        return new TxyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.count, params.multiCallback);
                    } else {
                        return new TxyunUploader(params.filePath, params.width, params.height, params.cacheKey, params.remoteUri, params.callback);
                    }
            }
        }
    };

    /**
     * 指定图片处理器，如果为空则使用默认的压缩
     */
    protected ImageProcessor<T> preprocessor;

    /**
     * Used by compressForUpload to open content Uris and passed into the params of instance
     * uploads; both constructors set it.
     */
    public Context context;
    /**
     * 以 bbim 类型上传图片
     *
     * @param path 图片的文件路径
     */
    public final void uploadImage(String path) {
        // Uses the instance listener, so setListener must be called first to replace the default
        // toasts.
        uploadImageOfType(path, listener, "bbim");
    }

    /**
     * Decodes the bounds only, derives inSampleSize for 480x800, decodes the sampled bitmap and
     * rotates it against the current activity. It then writes the result at quality 100 to a file
     * named with System.nanoTime, unlike the fixed upload.jpg used by the instance path.
     */
    private static void compressAndUpload(final String picPath, final UploadListener listener, String type) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);

        opts.inSampleSize = CommonUtil.calculateInSampleSize(opts, 480, 800);

        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(picPath, opts);

        Bitmap rotateBitmap = BitmapRotator.rotateBitmap(MinebexApp.getCurrentActivity(), bitmap, null, picPath);
        UploadTask task;

        String uploadPath = Consts.tmpDir + "upload_" + System.nanoTime() + ".jpg";
        // If saving fails, the unrotated original file is uploaded instead. In both cases width
        // and height are the sampled decode size from opts, measured before rotation.
        if (saveAsJpeg(rotateBitmap, uploadPath))
            task = uploaderFactory.createTask(new UploadParams(type, opts.outWidth, opts.outHeight, ".jpg", uploadPath, listener));
        else
            task = uploaderFactory.createTask(new UploadParams(type, opts.outWidth, opts.outHeight, ".jpg", picPath, listener));
        // The bitmap is recycled only after it has been written and the task built; the task
        // receives a file path, not the bitmap.
        if (rotateBitmap != null) {
            rotateBitmap.recycle();
        }
        if (task != null)
            executeAsync(task);
    }

    /**
     * A null listener is ignored and the current one is kept.
     */
    public final void setListener(UploadListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    /**
     * Replaced by the constructor or by setListener when they are given a non-null listener.
     */
    public UploadListener listener = new UploadListener() {
        @Override
        public final void onUploadSuccess(String host, String key) {
            ToastUtils.showToast("上传图片成功");
        }

        @Override
        public final void showMessage(String message) {
            ToastUtils.showToast(message);
        }
    };

    /**
     * 以 bbhybrid 类型上传图片
     *
     * @param path   图片的文件路径
     * @param listener 上传的回调
     */
    public static void uploadHybridImage(String path, UploadListener listener) {
        uploadImageOfType(path, listener, "bbhybrid");
    }

    /**
     * An empty tag type stops the upload before any decoding; the path itself is not checked here.
     */
    public static void uploadImageOfType(String picPath, UploadListener listener, String tagType) {
        if (TextUtils.isEmpty(tagType)) {
            return;
        }
        compressAndUpload(picPath, listener, tagType);
    }

    /**
     * source is a file path or a content Uri string, and tag becomes info.path, which is later
     * handed to uploadCompressedBitmap. isContent is stored in isCompressed, which
     * compressForUpload reads as a flag to open the source through the ContentResolver.
     */
    public void uploadImageSource(String source, String tag, boolean isContent) {
        UploadInfo info = new UploadInfo();
        info.path = tag;
        info.name = source;
        info.isCompressed = isContent;
        processAndUpload((T) info);

    }

    /**
     * Implements ImageProcessor by running compressForUpload; the argument must be an UploadInfo
     * or the cast throws.
     */
    @Override
    public final BitmapHolder process(Object info) {
        return compressForUpload((UploadInfo) info);
    }

    protected final void processAndUpload(T u) {
        ImageProcessor<T> processor = preprocessor;
        BitmapHolder processed;
        if (processor != null)
            processed = processor.process(u);
        else
            processed = compressForUpload(u);
        // The preprocessor applies to one call only. Clearing it here makes later uploads fall
        // back to compressForUpload until it is set again.
        preprocessor = null;
        // A null holder or bitmap, which compressForUpload returns on failure, means nothing is
        // uploaded.
        if (processed != null && processed.bitmap != null) {
            uploadCompressedBitmap(u.path, processed);
        }
    }

    /* 上传已压缩保存的图片 */
    protected void uploadCompressedBitmap(String tag, BitmapHolder holder) {
        // Only the bitmap's width and height come from the holder. The file sent is always tmpDir
        // upload.jpg, which compressForUpload writes, so the upload carries whatever that file
        // holds when the task reads it.
        UploadTask task = uploaderFactory.createTask(new UploadParams(context,
                tag, holder.bitmap.getWidth(), holder.bitmap.getHeight(),
                ".jpg", Consts.tmpDir + "upload.jpg", listener));
        executeAsync(task);
    }

    /**
     * Reads the video size from its metadata and swaps it for a rotation of 90 or 270, so
     * 1920x1080 with rotation 90 is sent as 1080x1920. Rotation is read only on API 17 and later.
     */
    public final void uploadVideo(String name, String path, UploadListener listener) {
        int height = 0, width = 0;
        String rotation = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                rotation = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            width = CommonUtil.parseIntSafe(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = CommonUtil.parseIntSafe(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (TextUtils.equals(rotation, "270")
                    || TextUtils.equals(rotation, "90")) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached even when setDataSource rejected the path; in that case both sizes are 0.
        UploadTask task = uploaderFactory.createTask(new UploadParams(context,
                name, width, height, ".mp4", path, listener));
        executeAsync(task);
    }

    public ImageUploader(Context context) {
        this.context = context;
    }

    /**
     * A null listener keeps the default toast listener.
     */
    public ImageUploader(Context context, UploadListener listener) {
        this.context = context;
        if (listener != null)
            this.listener = listener;
    }

    private static boolean saveAsJpeg(Bitmap bitmap, String filePath) {
        return saveAs(bitmap, filePath, CompressFormat.JPEG);
    }

    private static boolean saveAs(Bitmap bitmap, String filePath,
                                  CompressFormat type) {
        return saveBitmapToFile(bitmap, filePath, type, 100);
    }

    /**
     * Returns false for a null bitmap or when the file cannot be opened or written. Parent
     * directories are created first when the path contains a separator, and a failing close is
     * only printed without changing the result.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath,
                                           CompressFormat type, int quality) {

        if (bitmap == null)
            return false;

        if (filePath.contains(File.separator)) {
            File mkdir = new File(filePath.substring(0,
                    filePath.lastIndexOf(File.separator)));
            if (!mkdir.exists())
                mkdir.mkdirs();
        }

        FileOutputStream ostream = null;
        try {
            File file = new File(filePath);
            ostream = new FileOutputStream(file);
            bitmap.compress(type, quality, ostream);
            ostream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    // 在线程池中并行执行，而不是默认的串行执行器
    public static void executeAsync(AsyncTask task) {
        // Accepts any UploadTask, so each one is an AsyncTask, and each task instance can be
        // executed only once.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void startUpload(UploadTask task) {
        executeAsync(task);
    }

    public static boolean isUpyunHttpEnabled() {
        // Defaults to true when no ConfigManager2 instance or config exists.
        boolean isUpyunUploadHttpEnable = true;
        if (ConfigManager2.getInstance() != null) {
            ConfigManager2 configManager = ConfigManager2.getInstance();
            if (configManager.config != null) {
                isUpyunUploadHttpEnable = configManager.config.isUpyunUploadHttpEnable;
            }
        }
        return isUpyunUploadHttpEnable;
    }

    /* 压缩图片, 失败返回null, 否则返回压缩后的图片 */
    private BitmapHolder compressForUpload(UploadInfo info) {
        // Opens the source twice, first to read the bounds only; content Uris go through the
        // ContentResolver and paths through decodeFile. The rotated bitmap is saved to the shared
        // tmpDir upload.jpg and returned without recycling, because the caller reads its size.
        Bitmap rotateBitmap;
        try {
            String picPath = info.name;
            boolean fromContent = info.isCompressed;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            if (fromContent) {
                BitmapFactory.decodeStream(
                        context.getContentResolver().openInputStream(
                                Uri.parse(picPath)), null, opts);
            } else {
                BitmapFactory.decodeFile(picPath, opts);
            }
            opts.inSampleSize = CommonUtil.calculateInSampleSize(opts, 480, 800);
            opts.inJustDecodeBounds = false;
            if (fromContent) {
                Bitmap bm = BitmapFactory.decodeStream(
                        context.getContentResolver().openInputStream(
                                Uri.parse(picPath)), null, opts);
                rotateBitmap = BitmapRotator.rotateBitmap(context, bm, picPath, null);
            } else {
                Bitmap bm = BitmapFactory.decodeFile(picPath, opts);
                rotateBitmap = BitmapRotator.rotateBitmap(context, bm, null, picPath);
            }
        } catch (FileNotFoundException e) {
            // A missing Uri or file is reported both to the listener and as a toast, and returning
            // null stops the upload.
            e.printStackTrace();
            listener.showMessage("读取图片失败");
            ToastUtils.showToast("读取图片失败");
            return null;
        }

        if (!saveAsJpeg(rotateBitmap, Consts.tmpDir + "upload.jpg")) {
            listener.showMessage("保存图片失败");
            ToastUtils.showToast("保存图片失败");
            return null;
        }
        return new BitmapHolder(rotateBitmap);
    }

    /**
     * Passed into UploadParams for each upload: success reports a host and key, and showMessage
     * carries user-facing text.
     */
    public interface UploadListener {

        public void onUploadSuccess(String host, String key);

        public void showMessage(String message);
    }

    public interface UploadCallback {
        public void onUploadDone();

        public void onUploadError(String errMsg, int errorCode);

    }
}
