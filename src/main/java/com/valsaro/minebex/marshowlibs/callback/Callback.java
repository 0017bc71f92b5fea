/*
 * Declares a callback that accepts a listener, which is told through onDone when finished.
 */
package com.valsaro.minebex.marshowlibs.callback;

/**
 * 一个标准化的回调。
 */
public interface Callback {
    /**
     * 回调接听者
     */
    interface Listener {
        /**
         * 回调完成
         */
        void onDone();
    }

    void setListener(Listener listener);
}
