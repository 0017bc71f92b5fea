/*
 * On a tap, opens a fixed customer route string through HBRouter, ignoring which view was tapped.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;

final class CustomerServiceClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;

  CustomerServiceClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    // The application context is passed here, not the chat activity the adapter holds.
    HBRouter.open(MinebexApp.getApplication(), "minebex://bb/base/customer");
  }
}
