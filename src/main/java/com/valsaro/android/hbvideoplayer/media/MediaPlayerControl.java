/*
 * Playback operations a controller drives: start and pause, seeking, position, duration and buffer
 * queries, fullscreen state and display ratio. MediaControllerBar cycles setRatio through the
 * three RATIO constants.
 */
package com.valsaro.android.hbvideoplayer.media;

/**
 * player 控制接口
 */

public interface MediaPlayerControl {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean isFullScreen();

    public void setProgressListener(ProgressListener progressListener);

    void setRatio(int ratio);

    int getCustomRatio();

    static final int RATIO_DEFAULT = 0;
    static final int RATIO_16_9_INT = 4;
    static final int RATIO_4_3_INT = 5;

}
