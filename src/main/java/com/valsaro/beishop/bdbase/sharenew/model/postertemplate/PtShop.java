/*
 * Shop poster read by Gson: shop name, avatar, honour title, an invite code, content text, QR
 * title and link, and one promotion icon.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class PtShop extends MineBexBaseModel {


    @SerializedName("shop_name")
    public String shopName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("honor_title")
    public String honorTitle;

    /**
     * Key offer_code fills inviteCode.
     */
    @SerializedName("offer_code")
    public String inviteCode;

    @SerializedName("content")
    public String content;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("qr_link")
    public String qrLink;

    @SerializedName("icon_promotion")
    public IconPromotion promotionIcon;
}
