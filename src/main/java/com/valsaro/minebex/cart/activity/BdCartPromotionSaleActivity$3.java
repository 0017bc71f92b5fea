package com.valsaro.minebex.cart.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BdCartPromotionSaleActivity$3 implements PullToRefreshBase.OnRefreshListener<ScrollView> {
  final BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$3(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
    // Pull-to-refresh reloads from page 1, and the page-1 response replaces the list.
    activity.pageIndex = 1;
    activity.requestPromotionList();
  }
}
