/*
 * Group-buy order state: a long end time and an int need count, both 0 when absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class PinTuanOrderInfo extends MineBexBaseModel {

    @SerializedName("gmt_end")
    public long mEndTime;

    @SerializedName("need_num")
    public int mNeedNum;
}
