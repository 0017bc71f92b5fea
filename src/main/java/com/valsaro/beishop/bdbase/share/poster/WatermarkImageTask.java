/*
 * A TaskQueue task whose String param is an image URL and whose String result is the path of a
 * watermarked copy; execute starts the download and WatermarkImageCallback finishes the task.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.content.Context;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;

import java.util.List;

/**
 * 文件在下载后，开始为图片添加水印
 */
public final class WatermarkImageTask extends TaskQueue.Task<String, String> {
    Context context;
    List<WatermarkItem> watermarks;

    public WatermarkImageTask(Context context, String param, List<WatermarkItem> watermarks) {
        super(param);
        this.context = context;
        this.watermarks = watermarks;
    }

    @Override
    public final void execute(String url) {
        ImageRequest imageRequest = ImageLoader.with(context);
        if (ImageRequest.DEBUG) imageRequest.imageType = 5;
        ImageRequest urlRequest = imageRequest.load(url);
        // The callback reads this task's context and watermarks fields and ends the task through
        // fail or deliverResult.
        urlRequest.listener = new WatermarkImageCallback(this);
        urlRequest.fetch();
    }
}
