/*
 * A Coupon subclass that adds one Gson-mapped field, read from the activity_id key.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;

/**
 *
 * 达人券
 */

public class TalentCoupon extends Coupon{

    @Expose
    @SerializedName("activity_id")
    public String activityId;
}
