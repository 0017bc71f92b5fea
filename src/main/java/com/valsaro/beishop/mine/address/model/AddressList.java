/*
 * Gson model for one page of saved addresses, holding the "addresses" array with its count, page
 * and page_size, and handing the array out through the ListContainer contract.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListContainer<Address> {

    @SerializedName("addresses")
    @Expose
    public List<Address> mAddress;
    @SerializedName("count")
    @Expose
    public int mCount;
    @SerializedName("page")
    @Expose
    public int mPage;
    @SerializedName("page_size")
    @Expose
    public int mPageSize;

    /**
     * Returns the deserialized field itself, so it is null when the response had no "addresses"
     * key.
     */
    @Override
    public List<Address> getList() {
        return mAddress;
    }


}
