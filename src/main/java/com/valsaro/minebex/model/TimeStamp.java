/*
 * Gson model holding one long timestamp read from the "ts" key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeStamp extends MineBexBaseModel {
    @Expose
    @SerializedName("ts")
    public long mTimeStamp;
}
