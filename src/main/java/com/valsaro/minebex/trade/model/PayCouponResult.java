/*
 * Gson model of a coupon payment reply: a success flag, a message, a data string and a target,
 * with target the only field lacking @Expose.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayCouponResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public String data;

    @SerializedName("target")
    public String target;

}
