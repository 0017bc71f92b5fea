/*
 * Callback for a share outcome, carrying image, URL and trace id, or a reset.
 */
package com.valsaro.minebex.compat.screenshot;

public interface ShareCallback {
    void onResult(String image, String url, String traceId);
    void onReset();
}
