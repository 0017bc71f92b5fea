/*
 * Applies to change an order's delivery address by POST; the constructor sets only method and type
 * and adds no parameters.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 修改订单的收货地址请求
 */
public class OrderAddressUpdate extends BaseApiRequest<CommonData> {
    public OrderAddressUpdate() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.trade.order.address.modify.apply");
    }
}
