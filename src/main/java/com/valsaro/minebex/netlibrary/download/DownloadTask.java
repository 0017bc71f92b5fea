package com.valsaro.minebex.netlibrary.download;

/**
 * Holder of the listener that share tasks implement while their images are fetched.
 */
public final class DownloadTask {

    /**
     * Implementers must provide all three methods; none has a default.
     */
    public interface DownloadListener {
        void onPermissionDenied();

        void onProgress(float progress);

        void onImageReady();
    }
}
