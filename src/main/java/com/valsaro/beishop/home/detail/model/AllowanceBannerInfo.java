/*
 * Gson model for the allowance banner: a title, a link target, an arrow flag, an icon with its
 * width and height, and a background image.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 补贴详情
 */
public class AllowanceBannerInfo extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;
    @SerializedName("show_arrow")
    public boolean showArrow;
    @SerializedName("icon")
    public String icon;
    @SerializedName("bg_img")
    public String bgImg;
    /**
     * Icon size values; Gson leaves them at 0 when the keys are absent.
     */
    @SerializedName("icon_height")
    public int iconHeight;
    @SerializedName("icon_width")
    public int iconWidth;
}
