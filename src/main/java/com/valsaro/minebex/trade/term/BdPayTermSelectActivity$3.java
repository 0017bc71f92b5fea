package com.valsaro.minebex.trade.term;

import android.view.View;

import com.minebex.android.hbview.topbar.HBTopbar;

final class BdPayTermSelectActivity$3 implements HBTopbar.TopbarClickListener {
    private BdPayTermSelectActivity activity;

    BdPayTermSelectActivity$3(BdPayTermSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTopbarClick(View v) {
        // Goes through onBackPressed so the pay flow also steps back to 2.
        activity.onBackPressed();
        activity.analyse("选择分期页-回退");
    }
}
