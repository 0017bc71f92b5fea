package com.valsaro.minebex.cart.activity;

import android.view.View;

final class BdCartPromotionSaleActivity$7
    implements View.OnClickListener {
  private BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$7(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public final void onClick(View v) {
    activity.recyclerView.stopScroll();
    // stopScroll is called first so an ongoing fling does not carry the list away from position 0.
    activity.recyclerView.scrollToPosition(0);
  }
}
