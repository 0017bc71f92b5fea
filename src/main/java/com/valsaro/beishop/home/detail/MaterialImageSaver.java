/*
 * Saves a product's material images to the device once storage permission is granted, optionally
 * stamping a watermark text on each. onGranted queues one ImageSaveRunnable per image on a
 * single-thread executor, so images are loaded and written one after another off the UI thread.
 * Each task marks its model's isSaveImgTaskExecuted flag, and whichever task finds every model
 * flagged reports onSaveFinish(allSaved) on the main thread. Denial in either form shows the
 * storage-permission dialog.
 */
package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.App;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 商品详情页-图片链接存入相册功能
 */
public final class MaterialImageSaver implements PermissionCallback {

    /**
     * Static, so one lock is shared by every saver instance; it serializes the all-images-done
     * check.
     */
    private static final Object LOCK = new Object();

    public Context context;
    /**
     * 文本
     */
    private String watermarkText;
    /**
     * 保存图片是否显示水印
     */
    private boolean withWatermark;

    /**
     * 是否全部保存成功
     */
    private boolean allSaved = true;

    /**
     * Private copy of the caller's list; a null or empty argument leaves it empty, and it is never
     * null.
     */
    private List<PdtMaterialImageModel> images = new ArrayList<>();

    /**
     * A single worker thread means only one image is processed at a time, in list order.
     */
    private ExecutorService executor;

    /**
     * Must be set before onGranted to receive start and finish callbacks; when it is null, saving
     * still runs silently.
     */
    public SaveListener listener;


    /**
     * The list contents are copied but the model objects are shared, so their
     * isSaveImgTaskExecuted flags are written back onto the caller's models.
     */
    public MaterialImageSaver(Context context, List<PdtMaterialImageModel> images, boolean withWatermark, String watermarkText) {
        this.context = context;
        this.images.clear();
        if (images != null && !images.isEmpty()) {
            this.images.addAll(images);
        }
        executor = Executors.newSingleThreadExecutor();
        this.withWatermark = withWatermark;
        this.watermarkText = watermarkText;
    }


    @Override
    public void onDenied() {
        // Requires the context to be a BdBaseActivity; any other context makes this cast throw.
        DialogUtils.showPermissionDialog(((BdBaseActivity) context), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(((BdBaseActivity) context), R.string.string_permission_external_storage, false, null);
    }


    @Override
    public void onGranted() {
        // With nothing to save, finish is reported at once with false and onSaveStart is never
        // called.
        if (images == null || images.isEmpty()) {
            if (listener != null) {
                listener.onSaveFinish(false);
            }
            return;
        }

        if (listener != null) {
            listener.onSaveStart();
        }

        // The tasks run after onGranted returns; finish is reported from whichever task sees every
        // model flagged.
        for (PdtMaterialImageModel image : images) {
            executor.execute(new ImageSaveRunnable(image));
        }
    }

    /**
     * Loads, optionally watermarks, and writes one image, then takes part in the completion check.
     */
    final class ImageSaveRunnable implements Runnable {

        PdtMaterialImageModel model;

        public ImageSaveRunnable(PdtMaterialImageModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            Bitmap bmp = null;
            // Loads synchronously on the executor thread and expects a BitmapDrawable; a null
            // drawable leaves bmp null and counts as a failed save.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageLoader.with(context).load(model.img).getDrawable();
            if (bitmapDrawable != null) {
                bmp = bitmapDrawable.getBitmap();
                if (withWatermark) {
                    // The watermark list is rebuilt from the same text for every image.
                    List<WatermarkItem> watermarks = WatermarkUtils.createIdWatermarks(context, watermarkText);
                    bmp = WatermarkUtils.drawWatermarks(bmp, watermarks);
                }

            }
            boolean saved = false;
            if (bmp != null) {
                // 用当前时间和任务对象的哈希串生成文件名
                long currentTimeMillis = System.currentTimeMillis();
                String self = toString();
                String imgName = currentTimeMillis + self.substring(self.indexOf("@")) + ".jpg";
                LogUtils.log("generateImgPath", imgName);
                saved = BeidianUtils.saveBitmapNamed(context, bmp, imgName, true);
            }

            // Both the failure path and the success path report on the UI thread.
            if (!saved) {
                // One failure makes the final report false for the whole batch; nothing in this
                // class sets it back to true.
                allSaved = false;
                if (model != null) {
                    model.isSaveImgTaskExecuted = true;
                }
                // On failure the flag is set and checked on the worker thread, and only the final
                // callback is posted to the main looper.
                synchronized (LOCK) {
                    for (PdtMaterialImageModel image : images) {
                        if (!image.isSaveImgTaskExecuted) {
                            return;
                        }
                    }
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSaveFinish(allSaved);
                            }
                        });
                    }
                }
                return;
            }

            // On success the flag is set on the current activity's UI thread, so the completion
            // check for this image runs there, not on the worker thread.
            App.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (model != null) {
                        model.isSaveImgTaskExecuted = true;
                    }

                    MaterialImageSaver saver = getSaver();
                    synchronized (LOCK) {
                        // Returns early while any image is unflagged; only the task that flags the
                        // last image reaches the listener.
                        for (PdtMaterialImageModel image : saver.images) {
                            if (!image.isSaveImgTaskExecuted) {
                                return;
                            }
                        }

                        if (saver.listener != null) {
                            saver.listener.onSaveFinish(saver.allSaved);
                        }
                    }
                }
            });
        }

        final MaterialImageSaver getSaver() {
            return MaterialImageSaver.this;
        }
    }


    /**
     * 本地存储回调
     */
    public interface SaveListener {

        public void onSaveStart();

        public void onSaveFinish(boolean allSaved);
    }
}
