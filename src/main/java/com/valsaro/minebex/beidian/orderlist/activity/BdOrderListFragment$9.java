package com.valsaro.minebex.beidian.orderlist.activity;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

/**
 * Publishes the fetched badge so the cache and EventBus subscribers see the new counts.
 */
final class BdOrderListFragment$9 implements ResultCallback {
    private BdOrderListFragment fragment;

    BdOrderListFragment$9(BdOrderListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onSuccess(Object result) {
        BdMessageBadge badge = (BdMessageBadge) result;
        BdOrderListFragment.publishBadge(badge);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }
}
