/*
 * Visitor poster that lists items: sharer avatar, offer code, QR title, link, description, nick
 * and shop name, plus an item_infos list. Each ItemInfo holds an image, an int price with price
 * text, and a title.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PtVisitorShareInfoSix extends MineBexBaseModel {

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("offer_code")
    public String mOfferCode;

    @SerializedName("qr_title")
    public String mQrTitle;

    @SerializedName("link")
    public String mLink;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("nick_name")
    public String mNickName;

    @SerializedName("shop_name")
    public String mShopName;

    /**
     * Null when item_infos is missing; entries keep JSON order.
     */
    @SerializedName("item_infos")
    public List<ItemInfo> mItemList;

    public static class ItemInfo extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("price")
        public int mPrice;

        @SerializedName("price_desc")
        public String mPriceDesc;

        @SerializedName("title")
        public String mTitle;

    }
}
