package com.valsaro.minebex.beidian.orderlist.activity;

import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.order.model.TurnBackReason;

/**
 * Turns a chosen reason into a cancel request for the trade id stored on the fragment.
 */
final class BdOrderListFragment$7 implements TradeCancelDialog.ReasonSelectListener {
    private BdOrderListFragment fragment;

    BdOrderListFragment$7(BdOrderListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onReasonSelected(TurnBackReason reason) {
        // A null selection sends nothing.
        if (reason != null) {
            BdOrderListFragment target = fragment;
            BdOrderListFragment.turnBackTrade(target, target.tradeId, reason.id);
        }
    }
}
