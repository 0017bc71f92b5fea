package com.valsaro.minebex.cart.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class BdCartPromotionSaleActivity$4 extends AutoLoadMoreListView.OnLoadMoreHelper {
  final BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$4(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public boolean canLoadMore() {
    // Load-more is only allowed while the last response reported more pages.
    return activity.hasMore;
  }

  @Override
  public void onLoadMore() {
    activity.requestNextPage();
  }
}
