/*
 * Response carrying the user's material count, kept as a string, along with success and message.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MyMaterialCountModel extends MineBexBaseModel{

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("my_material_num")
    public String myMaterialNum;
}
