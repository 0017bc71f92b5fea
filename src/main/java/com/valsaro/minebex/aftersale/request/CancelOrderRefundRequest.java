/*
 * Posts a cancel for a refund application to beidian.refund.order.cancel. No setters exist, so any
 * parameters come from inherited fields.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消申请时的 request
 */
public class CancelOrderRefundRequest extends BaseApiRequest<CommonData> {

    public CancelOrderRefundRequest() {
        setApiMethod("beidian.refund.order.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

}
