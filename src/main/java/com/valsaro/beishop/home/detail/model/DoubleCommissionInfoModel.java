/*
 * Gson model for the double-commission intro block: a description, a link, a background image and
 * a sized icon.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 双佣二合一简介
 */
public class DoubleCommissionInfoModel extends MineBexBaseModel{

    @SerializedName("desc")
    public String desc;
    @SerializedName("target")
    public String target;
    @SerializedName("bg_img")
    public String bgImg;

    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;

    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;

    @Expose
    @SerializedName("icon")
    public String mIcon;
}
