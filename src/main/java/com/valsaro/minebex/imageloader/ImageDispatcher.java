package com.valsaro.minebex.imageloader;

/**
 * Starts a prepared request that has no target view; the result goes to its listener.
 */
public final class ImageDispatcher {

    /**
     * Same as request.fetch(); size class and priority are settled there.
     */
    public static void dispatch(ImageRequest request) {
        request.fetch();
    }
}
