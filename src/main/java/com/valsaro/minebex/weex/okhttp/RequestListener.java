/*
 * Callback interface that reports request progress as a byte count against a total, plus a
 * completion flag.
 */
package com.valsaro.minebex.weex.okhttp;

public interface RequestListener {
    void onRequest(long readBytes, long totalBytes, boolean completeUpload);
}
