/*
 * Gson model of the ads response, with one banner list per slot type. Each field is filled from
 * its serialized key and stays null when the response lacks that key.
 */
package com.valsaro.minebex.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class NewAdsModel extends MineBexBaseModel {


    @Expose
    @SerializedName("trade_banners")
    public List<Ads> tradeBanners;

    @Expose
    @SerializedName("shipping_top_banners")
    public List<Ads> shippingTopBanners;

    @Expose
    @SerializedName("order_shipping_banners")
    public List<Ads> orderShippingBanners;

    @Expose
    @SerializedName("order_unrate_banners")
    public List<Ads> orderUnrateBanners;
}
