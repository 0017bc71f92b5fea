/*
 * Builds an image-upload pipeline on top of the base uploader. uploadImage packs the source and
 * target into UploadOptions, installs a preprocessor on this instance, and hands the options to
 * processAndUpload. The preprocessor reads the image size first, decodes a downsampled bitmap from
 * a file path or content Uri, rotates it by its EXIF angle and writes it as JPEG into
 * Consts.tmpDir. Its BitmapUploadItem goes to uploadCompressedBitmap, which builds an upload task
 * from the bitmap's size and temp path and then recycles the bitmap.
 */
package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.BitmapUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.imgupload.BitmapHolder;
import com.valsaro.minebex.utils.imgupload.ImageProcessor;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;
import com.valsaro.beishop.bdbase.model.BitmapUploadItem;
import com.valsaro.beishop.bdbase.model.UploadOptions;

import java.io.FileNotFoundException;

/**
 * 图片上传工具类
 */
public class ImageUploader extends com.valsaro.minebex.utils.ImageUploader<UploadOptions> {

    /**
     * 构造方法，需要上下文
     */
    public ImageUploader(Context context) {
        super(context);
    }

    /**
     * 构造方法，无任务,需上下文和监听回调
     */
    public ImageUploader(Context context, ImageUploadCallback l) {
        super(context, l);
    }

    /**
     * 设置监听回调接口
     */
    public final void setListener(ImageUploadCallback l) {
        super.setListener(l);
    }

    /**
     * 上传图片文件
     */
    @Override
    public final void uploadImageSource(String filePath, String desturi, boolean isUri) {
        // The arguments are reordered for uploadImage: desturi becomes the target path and
        // filePath the source, and isPost is always false here.
        uploadImage(desturi, filePath, isUri, false);
    }

    public final void uploadImage(String uri, String filePath, boolean isUri) {
        // Non-post uploads use the 800-pixel sampling bound and full JPEG quality.
        uploadImage(uri, filePath, isUri, false);
    }

    /**
     * 上传图片文件
     */
    public final void uploadImage(String uri, String filePath, boolean isUri, boolean isPost) {
        final UploadOptions opts = new UploadOptions();
        opts.path = uri;
        opts.filePath = filePath;
        opts.isUri = isUri;
        opts.isPost = isPost;
        ImageUploader uploader = this;
        // The preprocessor field is replaced on every call. The processor reads the options passed
        // to process rather than capturing opts.
        uploader.preprocessor = new ImageProcessor<UploadOptions>() {
            @Override
            public final BitmapHolder process(UploadOptions opts) {
                return decodeAndSave(opts);
            }

            private BitmapHolder decodeAndSave(UploadOptions uploadOptions) {
                //压缩图片
                Bitmap bitmap = null;
                // The temp name comes from the current time in milliseconds, so two images
                // processed in the same millisecond share one file in Consts.tmpDir.
                String fileName = System.currentTimeMillis() + ".jpg";

                // 压缩图片并进行保存
                try {
                    // 获取bitmap
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    //只读取图片尺寸
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this pass only fills options with the width and
                    // height. That gives calculateInSampleSize the size without allocating any
                    // pixels.
                    if (uploadOptions.isUri) {
                        // 从系统相册选择返回的Uri
                        BitmapFactory.decodeStream(uploader.context.getContentResolver().openInputStream(Uri.parse(uploadOptions.filePath)), null, options);
                    } else {
                        BitmapFactory.decodeFile(uploadOptions.filePath, options);
                    }
                    //缩放图片，避免过大 OOM
                    if (uploadOptions.isPost) {
                        // Posts are sampled against a 1080 by 1080 bound, other images against 800
                        // by 800.
                        options.inSampleSize = CommonUtil.calculateInSampleSize(options, 1080, 1080);
                    } else {
                        options.inSampleSize = CommonUtil.calculateInSampleSize(options, 800, 800);
                    }

                    // This second pass decodes the pixels. For a Uri, a new stream is opened
                    // because the bounds pass has already read the earlier one.
                    options.inJustDecodeBounds = false;
                    if (uploadOptions.isUri) {
                        // 从系统相册选择返回的Uri
                        bitmap = BitmapFactory.decodeStream(uploader.context.getContentResolver().openInputStream(Uri.parse(uploadOptions.filePath)), null, options);
                    } else {
                        bitmap = BitmapFactory.decodeFile(uploadOptions.filePath, options);
                    }
                } catch (FileNotFoundException e) {
                    // A missing file or an unresolvable Uri ends processing with null, which means
                    // nothing is uploaded.
                    e.printStackTrace();
                    if (uploader.listener != null) {
                        uploader.listener.showMessage("读取图片失败");
                    } else {
                        com.dovar.dtoast.c.a(uploader.context, "读取图片失败");
                    }
                    return null;
                }

                // The decoder returns null for data it cannot read as an image, and that case is
                // handled like a missing file.
                if (bitmap == null) {
                    if (uploader.listener != null) {
                        uploader.listener.showMessage("读取图片失败");
                    } else {
                        com.dovar.dtoast.c.a(uploader.context, "读取图片失败");
                    }
                    return null;
                }
                //2. 设置压缩参数；根据不同网络设置不同压缩比
                int quality = 100;
                if (uploadOptions.isPost) {
                    // Post images are compressed at quality 90 on a fast network and 70 otherwise.
                    // All other images stay at 100.
                    quality = NetworkTypeChecker.isFastNetwork(BaseApplication.getApplication()) ? 90 : 70;
                }
                // 按图片方向旋转
                bitmap = rotateBitmap(BitmapUtils.getExifRotation(uploadOptions.filePath), bitmap);
                //3. 压缩bitmap
                if (!saveBitmapToFile(bitmap,
                        Consts.tmpDir + fileName,
                        Bitmap.CompressFormat.JPEG,
                        quality)) {
                    if (uploader.listener != null) {
                        uploader.listener.showMessage("保存图片失败");
                    }
                    com.dovar.dtoast.c.a(uploader.context, "保存图片失败");
                    return null;
                }

                // Only the bare file name is kept, so uploadCompressedBitmap has to prefix
                // Consts.tmpDir again to find the file.
                return new BitmapUploadItem(bitmap, fileName);
            }
        };
        uploader.processAndUpload(opts);
    }

    /**
     * 已压缩图片地处理，默认进行图片上传
     */
    @Override
    public final void uploadCompressedBitmap(String uri, BitmapHolder bh) {
        // Holders of any other type are ignored, and no task is started for them.
        if (bh instanceof BitmapUploadItem) {
            // The width and height are read here, before the recycle below. The task receives only
            // these dimensions and the temp file path, not the bitmap itself.
            UploadTask task = uploaderFactory.createTask(new UploadParams(context, uri,
                    bh.bitmap.getWidth(), bh.bitmap.getHeight(), ".jpg",
                    Consts.tmpDir + ((BitmapUploadItem) bh).filePath,
                    listener));
            // 内存优化：回收Bitmap
            bh.bitmap.recycle();
            executeAsync(task);
        }
    }

    public interface ImageUploadListener extends UploadCallback {

    }

    /**
     * An ImageUploadListener told by name: UploadTask reports an uploaded key and its index
     * through onUploadError and a failure through onUploadDone.
     */
    public interface ImageUploaded extends ImageUploadListener {
        void onImageUploaded(String imageUrl, int imageIndex);

        void onUploadFailed();

        @Override
        default void onUploadError(String key, int position) {
            onImageUploaded(key, position);
        }

        @Override
        default void onUploadDone() {
            onUploadFailed();
        }
    }

    /**
     * 图片上传监听回调接口
     */
    public interface ImageUploadCallback extends UploadListener {
    }

    //图片保存时旋转角度
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {

        //旋转图片 动作
        Matrix matrix = new Matrix();

        // postRotate turns the image clockwise by angle degrees. createBitmap sizes the result to
        // the rotated bounds, so 90 or 270 swaps width and height, and filter true smooths the
        // resampled pixels.
        matrix.postRotate(angle);

        System.out.println("angle2=" + angle);

        // 创建新的图片

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizedBitmap;
    }

}
