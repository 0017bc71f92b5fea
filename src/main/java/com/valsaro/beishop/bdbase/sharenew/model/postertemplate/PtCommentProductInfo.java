/*
 * Product block of a comment poster: titles, main image, int current and original prices,
 * background image, offer code, QR title, user nick and link.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtCommentProductInfo extends MineBexBaseModel {
    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("main_img")
    public String productImg;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("background_img")
    public String bgImg;

    @SerializedName("offer_code")
    public String offerCode;

    /**
     * Gson reads either qr_tilte or qr_title into qrTitle, and writes qr_tilte when serializing.
     */
    @SerializedName(value = "qr_tilte", alternate = "qr_title")
    public String qrTitle;

    @SerializedName("user_nick")
    public String userNick;

    @SerializedName("link")
    public String link;
}
