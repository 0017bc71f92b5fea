/*
 * Gson-mapped product item: id, main image, target, prices, title, stock and icon promotions, each
 * filled from the JSON key named in its annotation.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class BizItemModel extends MineBexBaseModel {

    @SerializedName("iid")
    public int iid;

    @SerializedName("img")
    public String mainImg;

    @SerializedName("target")
    public String target;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("title")
    public String title;

    @SerializedName("stock")
    public int stock;

    /**
     * Keeps the text default when the JSON has no item_track_data key, because Gson only writes
     * fields whose keys are present.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

}
