/*
 * Concrete save task that writes each queued entry to local storage. An image is loaded through
 * ImageLoader as a drawable, turned into a Bitmap, optionally watermarked and saved as a JPEG,
 * while a video entry is handed to BeidianUtils.saveVideo. Entries come from plain URL lists or
 * from a JSONArray, which parseUrls filters before loadSources queues them. saveFile is called
 * from the base class's worker thread, one entry at a time.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 图片需要首先加载成bitmap
 */
public final class BitmapSaveTask extends SaveFileTask {

    /**
     * Text for the ID watermark; when it is null or empty, images are saved without one.
     */
    private String watermark;

    public BitmapSaveTask(Context ctx, List<String> imageUrl) {
        super(ctx, imageUrl);
    }

    public BitmapSaveTask(Context context, JSONArray imageUrls) {
        super(context);
        // parseUrls already normalises the URLs, so loadSources sees them starting with http: and
        // leaves them unchanged.
        loadSources(parseUrls(imageUrls), null);
    }

    public BitmapSaveTask(Context ctx, List<String> imageUrl, List<String> videoUrl) {
        super(ctx, imageUrl, videoUrl);
    }

    /**
     * Keeps only non-empty String elements, in order, and prefixes URLs that start with exactly
     * two slashes with http:. A null array yields an empty list. Each element is read in its own
     * try block, so an element that throws is logged and skipped without stopping the rest.
     */
    private static List<String> parseUrls(JSONArray urls) {
        List<String> res = new ArrayList<>(urls != null ? urls.length() : 0);
        if (urls != null) {
            int len = urls.length();
            for (int i = 0; i < len; i++) {
                try {
                    Object urlObj = urls.get(i);
                    if (urlObj instanceof String) {
                        String url = (String) urlObj;
                        if (!TextUtils.isEmpty(url)) {
                            if (url.startsWith("//") && !url.startsWith("///")) {
                                url = "http:" + url;
                            }
                            res.add(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    @Override
    protected final boolean saveFile(SaveFileModel fileModel) {
        if (fileModel == null) {
            return false;
        }

        Bitmap bitmap = null;
        boolean succeeded = false;

        if (!fileModel.isVideo) {
            // A drawable of any type other than the two checked below leaves bitmap null, so
            // nothing is saved and the entry counts as failed.
            Object resource = ImageLoader.with(context).load(fileModel.url).getDrawable();
            if (resource instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) resource).getBitmap();
            } else if (resource instanceof com.bumptech.glide.load.resource.d.c) {
                bitmap = ((com.bumptech.glide.load.resource.d.c) resource).a();
            }

            // 加水印
            if (!TextUtils.isEmpty(watermark)) {
                bitmap = WatermarkUtils.drawWatermarks(bitmap, WatermarkUtils.createIdWatermarks(context, watermark));
            }

            if (bitmap != null) {
                long now = System.currentTimeMillis();
                String self = toString();
                String img = now + self.substring(self.indexOf("@")) + ".jpg";
                LogUtils.log("generateImgPath", img);
                succeeded = BeidianUtils.saveBitmapNamed(context, bitmap, img, true);
            }
        } else {// video
            // Videos are named by the current millis only and saved with no listener.
            String name = "bd_video_" + System.currentTimeMillis() + ".mp4";
            succeeded = BeidianUtils.saveVideo(context, fileModel.url, name, null);
        }

        return succeeded;
    }
}
