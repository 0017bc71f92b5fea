/*
 * Wraps a page of orders and trades from Gson and exposes it through ListContainer. Its getList
 * reports whether any data exists rather than returning the parsed items.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;

import java.util.Arrays;
import java.util.List;

public class OrderList extends MineBexBaseModel implements ListContainer<Order> {

    @Expose
    @SerializedName("orders")
    public List<Order> mOrders;

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Override
    public List<Order> getList() {
        // Both lists must be non-null. Gson leaves a missing key's list null, and isEmpty then
        // throws.
        if (mOrders.isEmpty() && mTrades.isEmpty()) {
            return null;
        }
        // Returns a one-element list holding a fresh Order, not mOrders, so callers can only learn
        // that some data exists.
        return Arrays.asList(new Order());
    }
}
