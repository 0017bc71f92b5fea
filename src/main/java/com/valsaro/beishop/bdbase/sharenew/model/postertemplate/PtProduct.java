/*
 * Product poster read by Gson: title, int price and original price, a discount block, QR size,
 * title and link, promotion titles and title icons. DiscountInfo and PromotionInfo are also
 * Serializable and mark fields with @Expose, which matters only if the Gson instance is built to
 * skip unexposed fields.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.io.Serializable;
import java.util.List;

public class PtProduct extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("discount_info")
    public DiscountInfo discountInfo;

    /**
     * An absent qr_size reads as 0.
     */
    @SerializedName("qr_size")
    public int qrSize;

    @SerializedName("qr_title")
    public String qrTitle;

    /**
     * Read from the link key into qrLink.
     */
    @SerializedName("link")
    public String qrLink;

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
