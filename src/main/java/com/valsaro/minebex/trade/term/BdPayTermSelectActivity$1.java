package com.valsaro.minebex.trade.term;

import android.view.View;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

final class BdPayTermSelectActivity$1 implements BaseRecyclerViewAdapter.ItemClickListener {
    private BdPayTermSelectActivity activity;

    BdPayTermSelectActivity$1(BdPayTermSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View v, int position) {
        // Taps on disabled terms are ignored. The selection is highlighted right away, before the
        // server confirms it.
        if (!((TermInfo) activity.adapter.getItem2(position)).enabled)
            return;
        activity.adapter.setSelectedPosition(position);
        TermInfo termInfo = (TermInfo) activity.adapter.getItem2(position);
        activity.termNum = termInfo.num;
        // Coupon 0 lets the server re-pick the coupon for the new term.
        activity.requestConfirm(termInfo.num, 0L, 2);
        activity.showLoadingDialog();
    }
}
