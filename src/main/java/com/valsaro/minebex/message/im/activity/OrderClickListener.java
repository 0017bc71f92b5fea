/*
 * Routes a tap on an order card to an order detail screen, choosing the path by who sold the
 * order. When the signed-in user is the seller, ChatRouter opens the detail with the peer's id,
 * avatar and chat source; otherwise a URL intent carrying the order id and a from-chat flag goes
 * through ChatNavigator.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.message.chat.ChatRouter;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

final class OrderClickListener implements View.OnClickListener {
  private ChatListAdapter adapter;
  private ChildOrder order;
  private String orderId;

  OrderClickListener(ChatListAdapter adapter, ChildOrder order, String orderId) {
    this.adapter = adapter;
    this.order = order;
    this.orderId = orderId;
  }

  @Override public void onClick(View v) {
    // TextUtils.equals treats two nulls as equal, so a null seller id with a null self id also
    // takes the seller branch.
    if (TextUtils.equals(order.getmSellerId(), adapter.selfUserId)) {
      ChatRouter.openOrderDetail(adapter.activity, orderId, adapter.peerUserId,
          adapter.otherAvatarUrl, adapter.chatSource);
    } else {
      Intent i = IntentUtils.createUrlIntent("minebex://order_detail");
      i.putExtra("oid", orderId);
      i.putExtra("comefrom_chat", true);
      ChatNavigator.startIntent(adapter.activity, i);
    }
  }
}
