/*
 * A base Gson model that holds the success flag and message fields from a JSON response.
 */
package com.valsaro.beishop.home.detail.provider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtBaseModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String mMessage;

}
