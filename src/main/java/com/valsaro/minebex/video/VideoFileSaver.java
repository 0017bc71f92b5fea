/*
 * FileBatchSaver step that downloads one model's URL into the public DCIM/Camera folder as an
 * .mp4, reporting byte progress through an optional listener. The boolean from
 * VideoUtils.downloadVideo becomes the item's success flag.
 */
package com.valsaro.minebex.video;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public final class VideoFileSaver extends FileBatchSaver {

    /**
     * Optional, and read once per file; when it is null the download makes no progress reports.
     */
    VideoUtils.ProgressListener progressListener;

    public VideoFileSaver(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected final boolean saveFile(SaveFileModel model) {
        if (null == model) {
            return false;
        }
        Context ctx = context;
        String url = model.url;
        // The name comes from the current millisecond time, e.g. bd_video_123456.mp4.
        String fileName = "bd_video_" + System.currentTimeMillis() + ".mp4";
        VideoUtils.ProgressListener listener = progressListener;
        if (ctx != null && !TextUtils.isEmpty(url)) {
            if (!fileName.endsWith(".mp4")) {
                fileName = fileName + ".mp4";
            }
            String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath();
            File dir = new File(dcimPath, "Camera");
            // The result of mkdirs is ignored. If the folder cannot be created, opening the output
            // file throws inside the download, which then returns false.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return VideoUtils.downloadVideo(ctx, url, new File(dir, fileName).getAbsolutePath(), listener);
        }
        // A null context or an empty URL counts as a failed item.
        return false;
    }
}
