/*
 * Loads the refund reasons for the order given through setOid, and supplies a fixed loading text
 * through getLoadingText while the request runs.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.TurnBackReasonList;

/**
 * 获取退款原因请求
 */
public class GetTurnBackReasonRequest extends BaseApiRequest<TurnBackReasonList> {

    public GetTurnBackReasonRequest() {
        setApiMethod("minebex.trade.turnback.reason.get");
    }

    public final void setOid(String oid) {
        mUrlParams.put("oid", oid);
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
