/*
 * Gson holder for commission data: an int value, a range string and a title, each read from a
 * commission_ prefixed key.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 返利模型
 */
public class CommissionModel extends MineBexBaseModel {
    @Expose
    @SerializedName("commission_value")
    public int mValue;

    @Expose
    @SerializedName("commission_region")
    public String mRegionValue;

    @Expose
    @SerializedName("commission_title")
    public String mDesc;
}
