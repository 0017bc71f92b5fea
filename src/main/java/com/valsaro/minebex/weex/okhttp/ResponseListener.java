/*
 * Callback interface that reports response progress as a byte count against a total, plus a done
 * flag.
 */
package com.valsaro.minebex.weex.okhttp;

public interface ResponseListener {
    void onResponse(long writeBytes, long totalBytes, boolean done);
}
