/*
 * Request for the unpaid-order alert: the constructor only sets the API method name, and the reply
 * type is OrderNotPayInfoResult.
 */
package com.valsaro.beishop.bdbase.bdmessage.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult;

/**
 * 查询待支付订单
 */
public class OrderNotPayInfoRequest extends BdBaseRequest<OrderNotPayInfoResult> {

    public OrderNotPayInfoRequest() {
        super();
        setApiMethod("beidian.order.unpay.get");
    }
}
