/*
 * Wraps the single wait value, which is read as a string from the JSON.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class UpdateProductModle extends CommonData {

    @Expose
    @SerializedName("wait")
    public String mWait;

}
