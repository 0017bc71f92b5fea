/*
 * Handles a click on the hongbao view: it records a click event built from the shared common
 * parameters plus an event name, then opens the response's target_url through HBRouter. It uses
 * the context of the owning callback's view.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.order.model.HongBao610;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;

final class Hongbao610ClickListener implements View.OnClickListener {
    private HongBao610 bao;
    private Hongbao610Callback owner;

    Hongbao610ClickListener(Hongbao610Callback hongbao610Callback, HongBao610 hongBao610) {
        this.owner = hongbao610Callback;
        this.bao = hongBao610;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        // The common params are added first, so the e_name put afterwards replaces any e_name they
        // already contained.
        CommonUtil.addCommonParams(params);
        params.put("e_name", "待评价tab_浮窗点击");
        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
        // target_url comes from the response captured when the listener was created, not from any
        // newer one.
        HBRouter.open(owner.hongbaoView.getContext(), bao.data.target_url);
    }
}
