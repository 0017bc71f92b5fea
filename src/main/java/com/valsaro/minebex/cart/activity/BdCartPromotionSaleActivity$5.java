package com.valsaro.minebex.cart.activity;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.PageTracker;

import java.util.HashMap;
import java.util.Map;

final class BdCartPromotionSaleActivity$5
    implements View.OnClickListener {
  private BdCartPromotionSaleActivity activity;

  BdCartPromotionSaleActivity$5(BdCartPromotionSaleActivity $this) {
    activity = $this;
  }

  @Override
  public final void onClick(View v) {

    Map<String, Object> params = new HashMap<>();
    params.put("router", "bd/trade/gather_order");
    // This tracks the click with this page's route, then opens the cart page.
    PageTracker.getInstance().trackPageEvent(null, "支付订单", params);
    HBRouter.open(activity, "beidian://bb/trade/cart");
  }
}
