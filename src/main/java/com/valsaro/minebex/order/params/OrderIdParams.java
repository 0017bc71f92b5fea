/*
 * Reads the order id from a click event's oid parameter. The static cache map is shared by all
 * instances and starts out null.
 */
package com.valsaro.minebex.order.params;

import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;

import java.util.Map;

/**
 * 根据订单号查询的参数类封装
 */
public final class OrderIdParams {

    public String orderId;

    public OrderIdParams(UnknownClickEvent event) {
        this.orderId = event.getParam("oid");
    }

    public static Map<String, Integer> cache;

}
