/*
 * Reads the delivery address of an order identified by tid, oid or both.
 */
package com.valsaro.minebex.order.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderAddressResult;

/**
 * 获取订单的收货地址信息
 */
public class OrderAddressGetRequest extends BaseApiRequest<OrderAddressResult> {

    public OrderAddressGetRequest(String tid, String oid) {
        setApiMethod("minebex.order.address.get");
        // Null or empty ids are left out entirely rather than sent as blank parameters.
        if(!TextUtils.isEmpty(tid)) {
            mUrlParams.put("tid", tid);
        }
        if(!TextUtils.isEmpty(oid)) {
            mUrlParams.put("oid", oid);
        }
    }
}
