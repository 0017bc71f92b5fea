/*
 * From the long-press popup, closes the popup and then opens the complaint flow for the chat peer
 * via ChatRouter.openComplain with the fixed argument 1.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.valsaro.minebex.message.chat.ChatRouter;

final class ReportClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;
  private PopupWindow popupWindow;

  ReportClickListener(ChatListAdapter adapter, PopupWindow popupWindow) {
    this.adapter = adapter;
    this.popupWindow = popupWindow;
  }

  @Override public void onClick(View v) {
    popupWindow.dismiss();
    ChatRouter.openComplain(adapter.activity, adapter.peerUserId, 1);
  }
}
