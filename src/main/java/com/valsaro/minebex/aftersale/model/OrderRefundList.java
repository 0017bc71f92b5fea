/*
 * Gson model for one page of refund records: the list itself, a count, the page size and the page
 * number, all marked @Expose.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderRefundList extends MineBexBaseModel {
    @Expose
    @SerializedName("order_refund_list")
    public List<OrderRefund> mOrderRefundList;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("page")
    public int mPage;
}
