package com.valsaro.minebex.beidian.orderlist.activity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;

/**
 * Handles the cancel result: shows the server message on failure, and on success reloads the first
 * page and fetches fresh badges.
 */
final class BdOrderListFragment$8 implements ResultCallback {
    private BdOrderListFragment fragment;

    BdOrderListFragment$8(BdOrderListFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        BdOrderListFragment target = fragment;
        if (!data.success) {
            com.dovar.dtoast.c.a(target.getActivity(), data.message);
        } else {
            com.dovar.dtoast.c.a(target.getActivity(), "取消成功");
            target.presenter.loadOrders(1, target.hideMode, target.tradeFilter);
            //更新数量角标
            GetBeidianMessageBadgeRequest r = new GetBeidianMessageBadgeRequest();
            r.setRequestListener(new BdOrderListFragment$9(target));
            target.addRequestToQueue(r);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }
}
