/*
 * Positioned poster image read by Gson: four int margins, int width and height and a URL, with
 * optional price and belt overlays and a logo that is itself a PtImage. Because logo reuses this
 * type, a logo can carry its own margins, overlays and further logo, as deep as the JSON nests.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtImage extends MineBexBaseModel {

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("url")
    public String url;

    @SerializedName("price_info")
    public PriceInfo priceInfo;

    @SerializedName("belt_info")
    public BeltInfo beltInfo;

    @SerializedName("logo")
    public PtImage mLogo;

    /**
     * Price overlay: an int price, a font colour and two colours for a start-to-end background.
     */
    public static class PriceInfo extends MineBexBaseModel {
        @SerializedName("price")
        public int price;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("bg_start_color")
        public String bgStartColor;

        @SerializedName("bg_end_color")
        public String bgEndColor;
    }

    public static class BeltInfo extends MineBexBaseModel {
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("url")
        public String url;
    }

}
