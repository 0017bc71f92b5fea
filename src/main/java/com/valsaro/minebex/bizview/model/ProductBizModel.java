/*
 * Gson-mapped product entry for the list, with prices, VIP price details, captain texts, stock,
 * click event data and icons, plus ids used for tracking. analyseId and analyseIdTrackData
 * override the base model's methods to report the numeric id and the track data.
 */
package com.valsaro.minebex.bizview.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

public class ProductBizModel extends MineBexBaseModel implements BizEntity {

    @SerializedName("iid")
    public long iid;

    @SerializedName("product_img")
    public String productImg;

    @SerializedName("target")
    public String target;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    @SerializedName("sale_tip")
    public String saleTip;

    @SerializedName("title")
    public String title;

    @SerializedName("captain_cms_prefix")
    public String mCmsPreFix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("stock")
    public int stock;

    /**
     * Defaults to an empty string when the key is absent, so getComposeId then ends in a bare bar,
     * e.g. "12345|".
     */
    @SerializedName("item_track_data")
    public String itemTrackData = "";

    @SerializedName("event_click")
    public JsonObject eventClick;

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;


    public ProductBizModel() {
    }

    public boolean isVip() {
        // True only when both captain_cms_prefix and captain_cms_desc are non-empty; if either is
        // missing, the entry is not VIP.
        return !TextUtils.isEmpty(mCmsPreFix) && !TextUtils.isEmpty(mCmsDesc);
    }

    @Override
    public String analyseIdTrackData() {
        return itemTrackData;
    }

    @Override
    public String analyseId() {
        return iid + "";
    }

    public String getComposeId() {
        // Joins the id and the track data with a bar: iid 12345 and track data "abc" give
        // "12345|abc".
        return iid + "|" + itemTrackData;
    }

}
