/*
 * Resend record parsed by Gson: a description string and an int count that is 0 when the key is
 * missing.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

// 补发
public class ReplenishInfo extends MineBexBaseModel {
    @SerializedName("replenish_desc")
    public String mReplenishDesc;
    // 补发次数
    @SerializedName("replenish_count")
    public int mReplenishCount;
}
