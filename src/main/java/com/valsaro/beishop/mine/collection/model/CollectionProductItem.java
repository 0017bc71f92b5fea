/*
 * One favorited product from the favorites list response, parsed by Gson. It bundles display data
 * (title, image, badge lists, styled title segments), prices, stock, a link target and commission
 * data. Numeric fields default to 0 and references to null when the JSON omits them.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

public final class CollectionProductItem {

    @SerializedName("title")
    public String title;

    @SerializedName("icon_images")
    public List<IconPromotion> iconImages;

    @SerializedName("img")
    public String img;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    /**
     * Integer prices as sent; a missing key reads as 0, the same as a real zero.
     */
    @SerializedName("price")
    public int price;

    /**
     * Kept as a String here, while the brand list reads the same iid key as an int.
     */
    @SerializedName("iid")
    public String itemId;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("gmt_begin")
    public long gmtBegin;

    @SerializedName("stock")
    public String stock;

    @SerializedName("repurchase_text")
    public String repurchaseText;

    @SerializedName("target")
    public String target;

    @SerializedName("commission")
    public CommissionModel commission;

    @SerializedName("has_replenish")
    public boolean hasReplenish;

    @SerializedName("oc_titles")
    public List<ProductTitleStyle> ocTitles;

    @SerializedName("shopkeeper_price")
    public int shopkeeperPrice;

    /**
     * One styled segment of a product title: its text plus its own font code and colors, the
     * colors kept as unparsed strings.
     */
    public static final class ProductTitleStyle {
        /**
         * 字体样式
         */
        @SerializedName("font")
        public int font;

        /**
         * 背景色
         */
        @SerializedName("bg_color")
        public String bgColor;

        /**
         * 字体颜色
         */
        @SerializedName("text_color")
        public String textColor;

        /**
         * 显示文字
         */
        @SerializedName("title")
        public String title;
    }
}
