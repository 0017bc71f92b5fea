/*
 * On a tap, passes the chat peer's user id held by the adapter to ChatRouter.openWegoMine, with
 * the adapter's activity as the context.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.message.chat.ChatRouter;

final class ContactClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;

  ContactClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    ChatRouter.openWegoMine(adapter.activity, adapter.peerUserId);
  }
}
