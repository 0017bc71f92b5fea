/*
 * Callbacks a page implements for resetting, entering and exiting a state.
 */
package com.valsaro.beishop.bdbase;

/**
 * 页面状态回调接口
 */
public interface StateCallback {
  void onReset();

  void onEnter();

  void onExit();
}
