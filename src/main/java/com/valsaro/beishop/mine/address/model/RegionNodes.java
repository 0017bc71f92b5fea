/*
 * One class serves as both the region-nodes reply and each entry in it. The reply uses success,
 * message and region_lists, while each child uses id, name and parent_id. AddressSelectorDialog
 * reads the reply fields and each child's id and name.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RegionNodes extends MineBexBaseModel {
    @SerializedName("id")
    @Expose
    public String mId;

    @SerializedName("name")
    @Expose
    public String mName;

    @SerializedName("parent_id")
    @Expose
    public String mParentId;

    /**
     * Children have the same type, so the tree can nest. A null or empty list makes the selector
     * dialog finish.
     */
    @SerializedName("region_lists")
    @Expose
    public List<RegionNodes> mRegionLists;

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String mMessage;
}
