/*
 * Pairs a request url with its host, mapped from JSON keys of the same names.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetInfoLogModel extends MineBexBaseModel{
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("host")
    public String host;
}
