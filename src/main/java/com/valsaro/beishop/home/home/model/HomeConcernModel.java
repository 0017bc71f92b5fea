/*
 * Gson-mapped entry of the home follow list: brand identity, texts and links, a follow flag, title
 * icons, a middle title and a list of ProductModel items. ProductModel extends HomeProductModel
 * with a PromotionDescModel and a style string. MiddleTitle is shared, since HomeConcernList also
 * uses it for its own middle_title.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 首页关注
 */
public class HomeConcernModel extends MineBexBaseModel {

    @Expose
    @SerializedName("icon_images")
    public List<IconPromotion> mTitleIcons;

    /**
     * type and style_type are plain ints that stay 0 when absent. Nothing in this class limits
     * them to particular values.
     */
    @SerializedName("type")
    public int mType;

    @SerializedName("middle_title")
    public MiddleTitle mMiddleTitle;

    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("brand_introduce")
    public String mBrandIntroduce;

    @SerializedName("jump_desc")
    public String mJumpDesc;

    @SerializedName("brand_promotion")
    public String mBrandPromotion;

    @SerializedName("is_concerned")
    public boolean mIsConcerned;

    @SerializedName("seller_uid")
    public int mSellerUid;

    @SerializedName("brand_target")
    public String mBrandTarget;

    @SerializedName("brand_desc")
    public String mBrandDesc;

    @SerializedName("style_type")
    public int mStyleType;

    @SerializedName("product")
    public List<ProductModel> mProductList;

    /**
     * Starts as the empty string, so a fresh instance has non-null tracking data even before
     * parsing.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    public static class ProductModel extends HomeProductModel {

        @SerializedName("promotion_desc")
        public PromotionDescModel mPromotionDesc;

        @SerializedName("style")
        public String mStyle;

    }

    public static class PromotionDescModel extends MineBexBaseModel {

        /**
         * mColor is kept as raw text from the JSON and is not parsed into a colour value here.
         */
        @SerializedName("color")
        public String mColor;

        @SerializedName("text")
        public String mText;

    }

    public static class MiddleTitle extends MineBexBaseModel {

        @SerializedName("icon")
        public IconPromotion mIcon; //	图标

        @SerializedName("title")
        public String mTitle; //	String	标题

    }

}
