/*
 * Extends the base-module CommissionModel of the same simple name with one extra field,
 * growth_values, read as a String.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommissionModel extends com.valsaro.beishop.bdbase.model.CommissionModel {

    @Expose
    @SerializedName("growth_values")
    public String mGrowthValues;//	用户成长值

}
