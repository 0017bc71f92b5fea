/*
 * Receives a download's start, integer progress and completion error code.
 */
package com.valsaro.android.update;

public interface DownloadListener {

    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadComplete(int errorCode);
}
