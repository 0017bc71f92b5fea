package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of orders from minebex.im.order.list.get; count, page and page_size echo the paging the
 * server applied.
 */
public class C2COrderList extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("orders")
    public List<C2COrder> mOrderList;
}
