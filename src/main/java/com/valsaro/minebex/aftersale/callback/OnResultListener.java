/*
 * Callback that reports a finished request with its request code, result code and a page tracking
 * string.
 */
package com.valsaro.minebex.aftersale.callback;

public interface OnResultListener {

    void onResult(int requestCode, int resultCode, String page_track);

}
