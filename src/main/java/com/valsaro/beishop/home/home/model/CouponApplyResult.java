/*
 * Gson-mapped coupon application result that adds a can_apply boolean to CommonData; a missing key
 * reads as false.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CouponApplyResult extends CommonData {

    @Expose
    @SerializedName("can_apply")
    public boolean mCanApply;

}
