/*
 * Flat Gson model of a brand block's display data: titles, logos, descriptions, names, time and
 * jump texts, top and bottom background images and colours, and a gmt_end value held as long.
 * Every field is @Expose-marked, and the class has no logic.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 首页品牌化会场详情模块，包含banner、标题等信息
 */
public class HomeProductBrandInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("brand_title")
    public String mBrandTitle;
    @Expose
    @SerializedName("brand_title_img")
    public String mBrandTitleImg;
    @Expose
    @SerializedName("brand_title_color")
    public String mBrandTitleColor;
    @Expose
    @SerializedName("brand_subtitle")
    public String mBrandSubtitle;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_logo_rectangle")
    public String mBrandLogoRectangle;
    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("e_name")
    public String mEName;
    @Expose
    @SerializedName("time_desc")
    public String mTimeDesc;
    @Expose
    @SerializedName("jump_text")
    public String mJumpText;
    @Expose
    @SerializedName("brand_bottom_bg_img")
    public String mBrandBottomBgImg;
    @Expose
    @SerializedName("brand_top_bg_img")
    public String mBrandTopBgImg;
    /**
     * Both colour fields hold the raw strings from the response; nothing in this class parses or
     * checks them.
     */
    @Expose
    @SerializedName("bottom_bg_color")
    public String mBottomBgColor;
    @Expose
    @SerializedName("top_bg_color")
    public String mTopBgColor;
    @Expose
    @SerializedName("gmt_end")
    public long gmtEnd;
}
