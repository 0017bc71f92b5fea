/*
 * Holds a key/value string pair mapped from the JSON "key" and "value" fields. Unlike TravelTime,
 * it is not Parcelable.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class TravellerInfo extends MineBexBaseModel {
    @SerializedName("key")
    public String mTravellerInfoKey;
    @SerializedName("value")
    public String mTravellerInfoValue;

}
