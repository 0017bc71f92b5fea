/*
 * VIP poster: the same keys as PtShop plus an int price, with offer_code read into inviteCode and
 * a single promotion icon.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class PtVip extends MineBexBaseModel {

    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("honor_title")
    public String honorTitle;

    @SerializedName("offer_code")
    public String inviteCode;

    @SerializedName("content")
    public String content;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("qr_link")
    public String qrLink;

    /**
     * The only numeric field; 0 when price is absent.
     */
    @SerializedName("price")
    public int price;

    @SerializedName("icon_promotion")
    public IconPromotion promotionIcon;
}
