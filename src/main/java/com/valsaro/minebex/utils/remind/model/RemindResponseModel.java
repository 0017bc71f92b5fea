/*
 * Gson-mapped reminder response with flags for overall success and coupon claiming, a message, and
 * data kept as a raw string.
 */
package com.valsaro.minebex.utils.remind.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindResponseModel extends MineBexBaseModel {
    @SerializedName("get_coupon_success")
    public boolean mGetCouponSuccess;
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public String mData;
}
