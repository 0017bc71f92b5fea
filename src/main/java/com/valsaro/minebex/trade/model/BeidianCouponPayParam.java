/*
 * Gson model of coupon payment parameters: a list of PayMethodData entries plus a business id and
 * type, a token, a source and a timestamp kept as a string.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BeidianCouponPayParam extends MineBexBaseModel {

    @SerializedName("pay_params")
    public List<PayMethodData> mPayParams;

    @SerializedName("pay_biz_id")
    public String payBizId ;

    @SerializedName("token")
    public String token ;

    @SerializedName("pay_biz_type")
    public String payBizType ;

    @SerializedName("source")
    public String source;

    @SerializedName("ts")
    public String timeStamp;

}
