/*
 * Gson-mapped coupon badge: the text key goes into couponTxt, next to a color string and a
 * background image URL with its integer width and height.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionWpCouponModel extends MineBexBaseModel {


    @SerializedName("text")
    public String couponTxt;

    @SerializedName("color")
    public String color;

    @SerializedName("background_img")
    public String backgroundImg;

    @SerializedName("img_width")
    public int imgWidth;

    @SerializedName("img_height")
    public int imgHeight;
}
