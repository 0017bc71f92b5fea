package com.valsaro.minebex.trade.term;

import android.view.View;

import com.valsaro.minebex.core.UriRouter;

final class BdPayTermSelectActivity$2 implements android.view.View.OnClickListener {
    private BdPayTermSelectActivity activity;

    BdPayTermSelectActivity$2(BdPayTermSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the coupon list with the current coupon and amount. The chosen coupon comes back
        // through the coupon_select broadcast.
        UriRouter.execute("beibeiaction://minebex/beidaipay_couponlist?coupon_id=" + activity.confirm.choose_coupon_id + "&amount=" + activity.amount + "&from=loanfees");
    }
}
