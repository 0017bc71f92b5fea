/*
 * Gson model for a commission holding a region string, an integer value and a title; the Java
 * names differ from the JSON keys commission_region, commission_value and commission_title.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommissionModel extends MineBexBaseModel {
    @Expose
    @SerializedName("commission_region")
    public String mRegionValue;

    @Expose
    @SerializedName("commission_value")
    public int mValue;

    @Expose
    @SerializedName("commission_title")
    public String mDesc;
}
