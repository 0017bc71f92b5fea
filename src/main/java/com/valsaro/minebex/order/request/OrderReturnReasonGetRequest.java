/*
 * Fetches the list of after-sales reasons with no parameters and supplies the same fixed loading
 * text as the other order requests.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderReturnReasonList;

/**
 * 获取售后原因
 */
public class OrderReturnReasonGetRequest extends BaseApiRequest<OrderReturnReasonList> {

    public OrderReturnReasonGetRequest() {
        setApiMethod("minebex.order.return.reason.get");
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
