/*
 * Callback through which a page loader reports whether loading more finished or failed.
 */
package com.valsaro.minebex.frame.adapter;

public interface LoadMoreCallback {
    public void onLoadComplete();

    public void onLoadFailed();
}
