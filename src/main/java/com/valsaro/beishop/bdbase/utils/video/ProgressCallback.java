/*
 * Turns ffmpeg progress reports into a whole percentage of the trimmed range stored on the editor,
 * and posts to the main thread only when that percentage changes. It relies on the trim times and
 * speed already set by validateInput and the task.
 */
package com.valsaro.beishop.bdbase.utils.video;

import com.welnorel.utils.ProgressListener;

final class ProgressCallback implements ProgressListener {
    private VideoEditor editor;

    ProgressCallback(VideoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgress(int time) {
        String msg = "time : " + time + " mTrimEndTime ：" + editor.trimEndTime + " mTrimStartTime ： " + editor.trimStartTime;
        // time is scaled by 1000 against the millisecond trim range, and by speed because the
        // output is shorter than the range. For example, time 3 at speed 1 over the range 0–10000
        // gives 30.
        editor.progressPercent = (int) ((time * 1000) * 100 * editor.speed / (editor.trimEndTime - editor.trimStartTime));
        if (editor.progressPercent == editor.lastProgress) {
            return;
        }
        editor.lastProgress = editor.progressPercent;
        editor.mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
