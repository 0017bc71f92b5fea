/*
 * Brand product poster read by Gson: title, int prices, brand info, QR title and link, promotion
 * titles, title icons and a brand-partner block. BrandInfo and PromotionInfo extend
 * MineBexBaseModel and are Serializable, while BrandPartner and PostImage are only Serializable.
 * Inside the partner block, rect_img nests a PostImage holding a float image ratio and a poster
 * URL.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class PtProductBrand extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @Expose
    @SerializedName("brand_info")
    public BrandInfo brandInfo;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("link")
    public String qrLink;

    @SerializedName("promotion_infos")
    public List<PromotionInfo> promotionInfo;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    @SerializedName("brand_partner")
    public BrandPartner mBrandPartner;

    public static class BrandInfo extends MineBexBaseModel implements Serializable {
        @Expose
        @SerializedName("logo")
        public String logo;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("desc")
        public String desc;
    }

    public static class PromotionInfo extends MineBexBaseModel implements Serializable {
        @Expose
        @SerializedName("title")
        public String title;
    }

    /**
     * Serializable only, so it is not a MineBexBaseModel.
     */
    public static class BrandPartner implements Serializable {
        @SerializedName("is_user_partner")
        public boolean isUserPartner;

        @SerializedName("user_partner_desc")
        public String userPartnerDesc;

        @SerializedName("is_brand_partner")
        public boolean isBrandPartner;

        @SerializedName("brand_partner_desc")
        public String partnerDesc;

        /**
         * star_level_img and star_level are read into startLevelImg and startLevel; the level is
         * an int, 0 when absent.
         */
        @SerializedName("star_level_img")
        public String startLevelImg;

        @SerializedName("star_level")
        public int startLevel;

        @SerializedName("brand_desc")
        public String brandDesc;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("rect_img")
        public PostImage mPostImage;
    }

    public static class PostImage implements Serializable {
        /**
         * A float ratio, 0 when brand_img_ratio is absent.
         */
        @SerializedName("brand_img_ratio")
        public float brandImgRatio;

        @SerializedName("rect_img_url")
        public String brandPosterImg;

    }
}
