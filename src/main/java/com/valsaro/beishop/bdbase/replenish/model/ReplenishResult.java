/*
 * Response body for the restock request; Gson maps its replenish_info object into a ReplenishInfo
 * alongside the CommonData fields.
 */
package com.valsaro.beishop.bdbase.replenish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class ReplenishResult extends CommonData {

    @SerializedName("replenish_info")
    public ReplenishInfo mReplenishInfo;
}
