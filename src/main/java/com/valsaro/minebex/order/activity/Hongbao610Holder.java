/*
 * Locates the hongbao view and its icon, text and arrow children under the given root view, and
 * wraps them in the callback that renders responses. loadHongbao queues the request through the
 * owning fragment, and the response path then runs through the request listener into that
 * callback.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.request.Get610HongBaoRequest;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.minebex.utils.CommonUtil;

public final class Hongbao610Holder {
    /**
     * True until the first loadHongbao call of any tab; after that, only forced calls get past the
     * guard.
     */
    private boolean isFirstLoad = true;
    private final OrderListFragment fragment;
    final VarargsInvoker hongbaoCallback;

    public Hongbao610Holder(OrderListFragment fragment, View rootView) {
        this.fragment = fragment;
        final View view = CommonUtil.findViewByIdGeneric(rootView, R.id.hongbao_610);
        ImageView imageView = CommonUtil.findViewByIdGeneric(view, R.id.img);
        TextView textView = CommonUtil.findViewByIdGeneric(view, R.id.text);
        View arrowView = CommonUtil.findViewByIdGeneric(view, R.id.text_arrow);
        hongbaoCallback = new Hongbao610Callback(this, textView, arrowView, view, imageView);
    }

    public final void loadHongbao(int tabId, boolean force) {
        if (!isFirstLoad && !force) {
            return;
        }
        // Cleared even when tabId is not 3, so loadHongbao(1, false) followed by loadHongbao(3,
        // false) sends no request; only force = true reloads.
        isFirstLoad = false;
        if (tabId == 3) {
            //红包
            fragment.addRequestToQueue(new Get610HongBaoRequest().setRequestListener(new Hongbao610RequestListener(this)));
        }
    }
}
