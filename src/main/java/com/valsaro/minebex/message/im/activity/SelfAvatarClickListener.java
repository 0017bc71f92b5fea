/*
 * On a tap of the user's own avatar, opens ChatRouter.openWegoMine with the signed-in user's id
 * converted to a string.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.message.chat.ChatRouter;

final class SelfAvatarClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;

  SelfAvatarClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    // With no signed-in user info the tap does nothing.
    if (AccountManager.getUserInfo() != null) {
      ChatRouter.openWegoMine(adapter.activity, AccountManager.getUserInfo().mUId + "");
    }
  }
}
