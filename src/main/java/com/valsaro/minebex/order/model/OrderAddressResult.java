/*
 * Wraps the reply to an order address request: a success flag, a message, and the address under
 * order_address_info.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderAddressResult extends MineBexBaseModel{

    public boolean success;
    public String message;

    @SerializedName("order_address_info")
    public OrderAddress mOrderAddress;
}
