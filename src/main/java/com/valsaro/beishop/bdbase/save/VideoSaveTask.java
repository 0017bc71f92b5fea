/*
 * Save task that treats every queued URL as a video. saveFile ignores isVideo, which the
 * constructor leaves false, and downloads each URL into a bd_video_ file named by the current
 * millis, reporting to downloadListener.
 */
package com.valsaro.beishop.bdbase.save;

import android.content.Context;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.MediaCallbacks;

import java.util.List;

public final class VideoSaveTask extends SaveFileTask {

    /**
     * Read each time a save runs, so it should be set before saving starts.
     */
    public MediaCallbacks.MediaCallback downloadListener;

    public VideoSaveTask(Context context, List<String> videos) {
        super(context, videos);
    }

    @Override
    protected final boolean saveFile(SaveFileModel file) {
        if (file == null) {
            return false;
        }

        String name = "bd_video_" + System.currentTimeMillis() + ".mp4";
        return BeidianUtils.saveVideo(context, file.url, name, downloadListener);
    }
}
