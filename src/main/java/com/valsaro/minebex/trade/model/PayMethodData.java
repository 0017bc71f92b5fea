/*
 * Gson model of one payment method entry: method name, an int amount, subtype, code, token, cancel
 * and success URLs, a user id, a coupon id and term_num kept as a string.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayMethodData extends MineBexBaseModel {

    @SerializedName("pay_method")
    public String payMethod;

    @SerializedName("amt")
    public int amt;

    @SerializedName("subtype")
    public String subType;

    @SerializedName("code")
    public String code;

    @SerializedName("token")
    public String token;

    @SerializedName("cancel_url")
    public String cancelUrl;

    @SerializedName("success_url")
    public String successUrl;

    @SerializedName("_uid")
    public String _uid;

    @SerializedName("bd_coupon_id")
    public String bd_coupon_id;

    //分期id
    @SerializedName("term_num")
    public String term_num;

}
