/*
 * Holds the return reason picker data: a title and the list of OrderReturnReason entries read from
 * order_return_reasons.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 退货原因列表
 */
public class OrderReturnReasonList extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("order_return_reasons")
    public List<OrderReturnReason> mOrderReturnReasons;
}
