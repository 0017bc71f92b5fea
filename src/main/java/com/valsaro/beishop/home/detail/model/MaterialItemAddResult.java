package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Result of adding a material item; the message is text from the server.
 */
public class MaterialItemAddResult extends MineBexBaseModel{

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
