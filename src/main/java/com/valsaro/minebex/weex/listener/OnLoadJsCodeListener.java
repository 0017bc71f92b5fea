/*
 * Callback contract reporting the start, the loaded JS string with a success flag, or an error.
 */
package com.valsaro.minebex.weex.listener;

public interface OnLoadJsCodeListener {
    void onSuccess(String js, boolean success);
    void onError();
    void onStart();
}
