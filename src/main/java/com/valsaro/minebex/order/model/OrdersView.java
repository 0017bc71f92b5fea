/*
 * Wraps one Order so it can be handled as a MineBexBaseModel; the constructor stores the given
 * reference as is.
 */
package com.valsaro.minebex.order.model;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Order;

public class OrdersView extends MineBexBaseModel {
    public Order mOrder;

    public OrdersView(Order order) {
        mOrder = order;
    }
}
