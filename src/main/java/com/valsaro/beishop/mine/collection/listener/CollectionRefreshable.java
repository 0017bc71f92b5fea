/*
 * Declares a single no-argument callback, onRefresh, for implementers to define.
 */
package com.valsaro.beishop.mine.collection.listener;

public interface CollectionRefreshable {
  void onRefresh();
}
