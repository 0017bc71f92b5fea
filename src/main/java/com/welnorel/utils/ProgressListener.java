package com.welnorel.utils;

/**
 * Callback that receives a progress value as an int.
 */
public interface ProgressListener {
    /**
     * progress
     *
     * @param value 进度
     */
    void onProgress(int value);
}
