/*
 * Top-level recall response wrapping a success flag, a message and UserRecallData; data is null
 * when its key is missing.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UserRecallModel extends MineBexBaseModel{

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public UserRecallData data;
}
