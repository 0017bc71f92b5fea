/*
 * One key-value pair of travel-order QR-code link data, read by Gson from the keys key and value.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 出行订单详情页二维码链接数据
 */
public class OrderTravelCouponCodeInfo extends MineBexBaseModel {

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

}
