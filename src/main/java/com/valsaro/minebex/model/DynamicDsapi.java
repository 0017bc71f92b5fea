package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Not a MineBexBaseModel; holds a method name and an int flag for whether client info is needed.
 */
public class DynamicDsapi {
    @Expose
    @SerializedName("method")
    public String method;

    @Expose
    @SerializedName("need_client_info")
    public int need_client_info;//0-不需要 1-需要
}
