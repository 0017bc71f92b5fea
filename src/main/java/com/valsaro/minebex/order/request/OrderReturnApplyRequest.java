/*
 * Submits an after-sales application as a POST whose oid and reason_id go into the entity
 * parameters rather than the URL. Both setters return this for chaining, and a fixed loading text
 * is supplied.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderReturnApply;

/**
 * 提交售后申请请求
 */
public class OrderReturnApplyRequest extends BaseApiRequest<OrderReturnApply> {
    public OrderReturnApplyRequest() {
        setApiMethod("minebex.order.return.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final OrderReturnApplyRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public final OrderReturnApplyRequest setReasonId(int reasonId) {
        mEntityParams.put("reason_id", reasonId);
        return this;
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
