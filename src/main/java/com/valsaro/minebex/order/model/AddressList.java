/*
 * Holds one page of delivery addresses with its paging figures, and exposes the address list
 * through ListContainer so shared list code can read it.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressList extends MineBexBaseModel implements ListContainer<Address> {

    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Returns the same list object Gson filled, not a copy; it is null when the reply has no
     * addresses key.
     */
    @Override
    public List<Address> getList() {
        return mAddress;
    }
}
