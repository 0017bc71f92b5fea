package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;

final class BdCartPromotionSaleActivity$6
    implements SortBarController.OnSortListener {
  private BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$6(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public final void onSortChanged(String sort) {
    // An empty sort is ignored. Choosing the same sort again still reloads from page 1, but the
    // scroll position is kept.
    if (TextUtils.isEmpty(sort)) {
      return;
    }
    if (!activity.sortType.equals(sort)) {
      activity.recyclerView.scrollToPosition(0);
    }
    activity.sortType = sort;

    activity.pageIndex = 1;
    activity.showLoadingDialog();
    activity.requestPromotionList();
  }
}
