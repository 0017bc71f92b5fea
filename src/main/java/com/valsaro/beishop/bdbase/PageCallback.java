/*
 * Callbacks a page implements for its load, retry and finish states.
 */
package com.valsaro.beishop.bdbase;

/**
 * 页面状态回调接口
 */
public interface PageCallback {
  void onLoad();

  void onRetry();

  void onFinish();
}
