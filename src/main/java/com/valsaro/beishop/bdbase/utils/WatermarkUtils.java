/*
 * Builds watermark lists from an optional logo and a text line, stamps them onto bitmaps, and
 * batch-applies them to image files behind the storage permission. The create methods produce the
 * items, drawWatermarks scales and draws them on a copy, and applyWithStoragePermission hands the
 * paths and items to a task queue and reports through StringListCallback.
 */
package com.valsaro.beishop.bdbase.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.poster.TaskQueue;
import com.valsaro.beishop.bdbase.share.poster.WatermarkImageTask;

import java.util.ArrayList;
import java.util.List;

public final class WatermarkUtils {

    public static Bitmap drawWatermarks(Bitmap bitmap, List<WatermarkItem> watermarks) {
        // A null or recycled bitmap, or an empty list, gives null, never the input.
        if (bitmap == null || bitmap.isRecycled() || watermarks == null || watermarks.isEmpty()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Positions and sizes are relative to a 1500 px wide image: a 1080 px wide image gives
            // a scale of 0.72.
            final float scale = w / 1500F; //以1500为标准，各个手机按照其比例放大或缩小
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            for (WatermarkItem watermarkItem : watermarks) {
                // Scale is set on each item just before drawing, so the same items can be reused
                // on images of different widths.
                watermarkItem.setScale(scale);
                watermarkItem.draw(canvas, w, h);
            }
            canvas.save();
            canvas.restore();
        } catch (OutOfMemoryError error) {
            // If allocation fails, null is returned; a failure during drawing returns the partly
            // drawn result.
            error.printStackTrace();
        }

        return result;
    }

    public static List<WatermarkItem> createIdWatermarks(Context context, String id) {
        try {
            WatermarkItem textWatermark = new TextWatermark("ID:" + id, 48, 0xFFFFFFFF, 85, 0, 0, 32, 12);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_download_beidian2);
            WatermarkItem bitmapWatermark = null;
            if (null != bitmap) {
                // The logo's last argument is the text watermark's height plus 24, so the text
                // item is built first even though the logo goes first in the list.
                bitmapWatermark = new BitmapWatermark(bitmap, 85, 0, 0, 32, (textWatermark.getHeight() + 24));
            }
            List<WatermarkItem> watermarks = new ArrayList<>();
            // If the drawable cannot be decoded, the list holds only the text item.
            if (null != bitmapWatermark) {
                watermarks.add(bitmapWatermark);
            }
            watermarks.add(textWatermark);
            return watermarks;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return null;
    }


    public static List<WatermarkItem> createWatermarks(String watermark, Bitmap logo) {
        try {
            WatermarkItem textWatermark = new TextWatermark(watermark, 48, 0xFFFFFFFF, 85, 0, 0, 32, 12);
            WatermarkItem bitmapWatermark = null;
            if (null != logo) {
                // Same layout as createIdWatermarks, using the caller's text and logo; a null logo
                // leaves only the text item.
                bitmapWatermark = new BitmapWatermark(logo, 85, 0, 0, 32, (textWatermark.getHeight() + 24));
            }
            List<WatermarkItem> watermarks = new ArrayList<>();
            if (null != bitmapWatermark) {
                watermarks.add(bitmapWatermark);
            }
            watermarks.add(textWatermark);
            return watermarks;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return null;
    }

    public static void applyWithStoragePermission(
            Context context,
            List<String> paths,
            List<WatermarkItem> watermarks,
            final StringListCallback callback) {
        // Checks run in order: no watermarks, or a context that cannot request permissions,
        // reports onEmpty before paths are looked at; callback must be non-null because every
        // branch calls it.
        if (watermarks == null || watermarks.size() == 0 || !(context instanceof PermissionRequester)) {
            callback.onEmpty();
            return;
        }
        // Empty paths succeed with an empty list, without asking for permission.
        if (paths == null || paths.size() == 0) {
            callback.onLoaded(new ArrayList<String>());
            return;
        }
        PermissionRequester requester = (PermissionRequester) context;
        requester.requestPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                TaskQueue<String, String> queue = new TaskQueue<>();
                for (String path : paths) {
                    // One task per path, all sharing the same watermark list.
                    WatermarkImageTask task = new WatermarkImageTask(context, path, watermarks);
                    queue.addTask(task);
                }
                // The listener is set before runNext starts the queue so that completion can be
                // delivered.
                queue.listener = new TaskQueue.QueueListener<String>() {
                    @Override
                    public void onFinish(List<String> pathList) {
                        callback.onLoaded(pathList);
                    }

                    @Override
                    public void onError() {
                        // A queue error discards the results and reports onEmpty, the same as a
                        // denial.
                        callback.onEmpty();
                    }
                };
                queue.runNext();
            }

            @Override
            public void onDenied() {
                callback.onEmpty();
            }
            @Override
            public void onNeverAskAgain() {
                callback.onEmpty();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * onEmpty signals that there is no result; onLoaded carries the output paths, which may be an
     * empty list.
     */
    public interface StringListCallback {
        void onEmpty();

        void onLoaded(List<String> stringList);
    }
}
