/*
 * Group-buy poster read by Gson: group title, inviter avatar and nick, invite code and
 * description, member avatars, price text and int price, QR title, product image and link.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PtFightGroup extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("invite_desc")
    public String inviteDesc;

    @SerializedName("avatar")
    public String avatar;

    /**
     * One avatar URL per member in JSON order; null rather than empty when the key is missing.
     */
    @SerializedName("members_avatar")
    public List<String> membersAvatar;

    @SerializedName("nick")
    public String nick;

    @SerializedName("price_desc")
    public String priceDesc;

    @SerializedName("price")
    public int price;

    @SerializedName("qr_title")
    public String qrTitle;

    @SerializedName("product_img")
    public String productImg;

    @SerializedName("link")
    public String link;
}
