package com.valsaro.minebex.cart.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class BdCartPromotionSaleActivity$8
    extends RecyclerView.OnScrollListener {
  private BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$8(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // The back-to-top button shows once the first visible position, header included, reaches 10.
    // Visibility only changes on a transition, so set calls are not repeated.
    if (activity.layoutManager.findFirstVisibleItemPosition() >= 10) {
      if (activity.mBackTopBtn.getVisibility() != View.VISIBLE) {
        activity.mBackTopBtn.setVisibility(View.VISIBLE);
      }
    } else {
      if (activity.mBackTopBtn.getVisibility() == View.VISIBLE) {
        activity.mBackTopBtn.setVisibility(View.GONE);
      }
    }
  }
}
