/*
 * Order detail request whose method name is prefixed with the configured app name and which always
 * carries version 2; oid and switch type are added through the setters.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderDetail;

public class GetOrderDetailNewRequest extends BaseApiRequest<OrderDetail> {
    public GetOrderDetailNewRequest() {
        setApiMethod(MinebexConfig.appName + ".trade.order.get");
        mUrlParams.put("version", 2);
    }

    public final void setOid(String oid) {
        // Sent as a URL parameter; no check is made on empty or null values.
        mUrlParams.put("oid", oid);
    }

    public final void setOrderSwitchType(int switchType) {
        if (switchType == -1) {  // -1: 不传该参数
            return;
        }
        mUrlParams.put("order_switch_type", switchType);
    }
}
