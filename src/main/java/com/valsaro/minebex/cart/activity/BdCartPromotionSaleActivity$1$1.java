package com.valsaro.minebex.cart.activity;

import android.view.View;

final class BdCartPromotionSaleActivity$1$1
    implements View.OnClickListener {
  private BdCartPromotionSaleActivity$1 parent;

  BdCartPromotionSaleActivity$1$1(BdCartPromotionSaleActivity$1 parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View view) {
    // The retry starts again from page 1; that response clears the items before adding the new
    // ones.
    parent.activity.pageIndex = 1;
    parent.activity.mEmptyView.showLoading();
    parent.activity.requestPromotionList();
  }
}
