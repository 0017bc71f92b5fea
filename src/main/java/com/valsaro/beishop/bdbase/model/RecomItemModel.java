/*
 * Holds one entry of the recom_items list in RecomListRequsetModel, mapped from JSON by Gson
 * through the SerializedName keys; it carries no logic of its own.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class RecomItemModel extends MineBexBaseModel {

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @Expose
    @SerializedName("shopkeeper_price")
    public int mShopKeeperPrice;

    /**
     * The JSON key brand_id fills a field named brand, and seller_count and stock stay as strings.
     */
    @SerializedName("brand_id")
    public String brand;

    @SerializedName("seller_count")
    public String sellerCount;

    @SerializedName("stock")
    public String stock;

    @SerializedName("target")
    public String target;

    @SerializedName("iid")
    public int iid;

    @SerializedName("item_track_data")
    public String itemTrackData;

    @SerializedName("shopkeeper_icons")
    public List<IconPromotion> mShopkeeperIcons;

    @SerializedName("grow_value")
    public String mGrowValue;
}
