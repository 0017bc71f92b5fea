/*
 * Gson model of a coupon block: a background image URL, an int value and a title.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtCouponInfo extends MineBexBaseModel {

    @SerializedName("background_img")
    public String imgUrl;
    @SerializedName("value")
    public int value;
    @SerializedName("title")
    public String title;
}
