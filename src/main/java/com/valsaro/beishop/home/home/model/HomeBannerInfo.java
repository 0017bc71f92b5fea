/*
 * Gson-mapped home banner that pairs a target string with banner image data held in an
 * IconPromotion.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

/**
 * 首页顶部banner
 */
public class HomeBannerInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("banner_img")
    public IconPromotion mImgInfo;

}
