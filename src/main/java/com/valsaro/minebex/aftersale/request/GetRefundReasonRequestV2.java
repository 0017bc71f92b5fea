/*
 * Requests the refund reason list by POST from beidian.refund.reason.get. No parameters are
 * defined here, so the constructor alone fixes the call.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取退款原因的 request
 */
public class GetRefundReasonRequestV2 extends BaseApiRequest<RefundReasonListModel> {

    public GetRefundReasonRequestV2() {
        setApiMethod("beidian.refund.reason.get");
        setRequestType(NetRequest.RequestType.POST);
    }

}
