/*
 * New-member product poster: the PtProduct keys without qr_size, plus an int app_new_member_price.
 * DiscountInfo and PromotionInfo repeat the keys of PtProduct's nested types but are separate
 * classes, so a change to one is not seen by the other.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class PtProductNewer extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    /**
     * Read as int like price and originPrice; 0 when the key is absent.
     */
    @SerializedName("app_new_member_price")
    public int mAppNewMemberPrice;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("link")
    public String qrLink;

    @SerializedName("discount_info")
    public DiscountInfo discountInfo;

    @SerializedName("promotion_infos")
    public List<PromotionInfo> promotionInfo;

    @SerializedName("title_icons")
    public List<IconPromotion> mTitleIcons;

    public static class DiscountInfo extends MineBexBaseModel implements Serializable {
        @Expose
        @SerializedName("text")
        public String mText;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("color")
        public String mColor;

        @Expose
        @SerializedName("hidden_countdown")
        public boolean mHiddenCountdown;
    }

    public static class PromotionInfo extends MineBexBaseModel implements Serializable {
        @Expose
        @SerializedName("title")
        public String title;
    }
}
