/*
 * Gson model of one help-rule entry, with a title and a description, read from help_rules.
 */
package com.valsaro.beishop.mine.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponShareRuleInfo extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;
}
