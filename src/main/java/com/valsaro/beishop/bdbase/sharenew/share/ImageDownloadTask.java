/*
 * A queue task that loads one image URL through the image loader and hands the result to
 * ImageDownloadListener, which saves it to filePath.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.content.Context;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.share.poster.TaskQueue;

public final class ImageDownloadTask extends TaskQueue.Task<String, String> {
    /**
     * Package-visible so that ImageDownloadListener can write the bitmap to this path.
     */
    String filePath;
    private Context context;

    @Override
    public final void execute(String url) {
        ImageRequest request = ImageLoader.with(context);
        if (ImageRequest.DEBUG) {
            request.imageType = 5;
        }
        ImageRequest loadRequest = request.load(url);
        loadRequest.listener = new ImageDownloadListener(this);
        loadRequest.fetch();
    }

    public ImageDownloadTask(Context context, String url, String filePath) {
        super(url);
        this.context = context;
        this.filePath = filePath;
    }
}
