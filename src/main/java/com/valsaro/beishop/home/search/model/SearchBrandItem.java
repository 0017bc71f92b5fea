/*
 * Gson model for the brand card in search results: name, logo, seller count, jump target, images,
 * tag and icon. It also holds the brand's products as SearchResultBrandPdtItem and its
 * coupon-style labels as CouponTagInfo. SearchItemList reaches it through its search_brand_info
 * key.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 搜索 品牌item
 */
public class SearchBrandItem extends MineBexBaseModel {
    /**
     * 品牌名
     */
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    /**
     * 品牌logo
     */
    @Expose
    @SerializedName("brand_logo")
    public String mLogo;

    /**
     * 商品数量
     */
    @Expose
    @SerializedName("seller_count")
    public String mSellerCount;

    /**
     * 跳转信息
     */
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * 品牌主图和样式
     */
    @Expose
    @SerializedName("brand_img")
    public String mBrandImg;

    /**
     * Read from the "brand_info" key and kept as a plain string.
     */
    @Expose
    @SerializedName("brand_info")
    public String mBrandImgInfo;

    /**
     * 品牌id
     */
    @Expose
    @SerializedName("brand_id")
    public String mBrandId;

    /**
     * Each product is parsed into SearchResultBrandPdtItem; a missing key leaves the list null.
     */
    @Expose
    @SerializedName("products")
    public List<SearchResultBrandPdtItem> mBrandPdts;

    /**
     * 品牌自营
     */
    @Expose
    @SerializedName("products_onself")
    public String mProductsOnself;

    /**
     * 品牌按钮描述
     */
    @Expose
    @SerializedName("brand_desc")
    public String mBtnDesc;

    @Expose
    @SerializedName("brand_tag")
    public String mTitleTagImg;

    /**
     * Entries of the "icon_promotions" array are parsed into the nested CouponTagInfo type, not
     * into IconPromotion, which only mIcon uses.
     */
    @Expose
    @SerializedName("icon_promotions")
    public List<CouponTagInfo> couponTagInfos;

    //新品牌活动牌
    public static class CouponTagInfo extends MineBexBaseModel{
        @Expose
        @SerializedName("color")
        public String color;

        @Expose
        @SerializedName("text")
        public String text;
    }

    @Expose
    @SerializedName("brand_icon")
    public IconPromotion mIcon;
}
