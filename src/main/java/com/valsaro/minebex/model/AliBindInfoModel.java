/*
 * Gson envelope that pairs a success flag and a message with a nested AliBindInfoData read from
 * the "data" key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class AliBindInfoModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public AliBindInfoData aliBindInfo;
}
