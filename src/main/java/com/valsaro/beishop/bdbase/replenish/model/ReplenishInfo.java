/*
 * Gson model for a restock reply, with the JSON keys is_replenish, replenish_count and
 * replenish_desc filling the three public fields.
 */
package com.valsaro.beishop.bdbase.replenish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ReplenishInfo extends MineBexBaseModel {

    @SerializedName("is_replenish")
    public boolean isReplenish;  //是否补货
    @SerializedName("replenish_count")
    public int mReplenishCount;  //补货数量
    @SerializedName("replenish_desc")
    public String mReplenishDesc;  //补货文案
}
