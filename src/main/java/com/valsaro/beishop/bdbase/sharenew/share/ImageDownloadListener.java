/*
 * Bridges an image-loader result to a queue task: the loaded bitmap is written to the task's
 * target file and the task receives its absolute path, while any load or save failure fails the
 * task.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.BitmapUtils;

import java.io.File;

final class ImageDownloadListener implements ImageLoadListener2 {
    private ImageDownloadTask task;

    ImageDownloadListener(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onLoadStarted(View v) {
    }

    @Override
    public final void onLoadSuccessed(View v, String url, Object bitmap) {
        // Null results, non-Bitmap results and save failures all fall through to task.fail().
        if (bitmap != null && bitmap instanceof Bitmap) {
            final File targetImage = new File(task.filePath);
            if (BitmapUtils.saveBitmap((Bitmap) bitmap, targetImage)) {
                task.deliverResult(targetImage.getAbsolutePath());
                return;
            }
        }
        task.fail();
    }

    @Override
    public final void onLoadFailed(View v, String url, String err) {
        task.fail();
    }
}
