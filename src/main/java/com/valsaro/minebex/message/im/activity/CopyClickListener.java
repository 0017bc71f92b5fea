/*
 * Copies a message's text to the clipboard from the long-press popup, using the adapter's shared
 * clipboard manager.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.ClipData;
import android.view.View;
import android.widget.PopupWindow;

final class CopyClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;
  private PopupWindow popupWindow;
  private String text;

  CopyClickListener(ChatListAdapter adapter, PopupWindow popupWindow, String text) {
    this.adapter = adapter;
    this.popupWindow = popupWindow;
    this.text = text;
  }

  @Override public void onClick(View v) {
    // The popup is dismissed first, so it closes even if setting the clip throws; the clip label
    // is fixed and only the text varies.
    popupWindow.dismiss();
    adapter.clipboardManager.setPrimaryClip(ClipData.newPlainText("zhazha", text));
  }
}
