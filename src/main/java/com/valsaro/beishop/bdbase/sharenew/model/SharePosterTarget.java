/*
 * Maps a request target from JSON: the separate keys http_type and httpType fill requestType and
 * httpType independently, alongside a method name and an open parameter map.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class SharePosterTarget extends MineBexBaseModel {

    @SerializedName("http_type")
    @Expose
    public String requestType;

    @SerializedName("method")
    @Expose
    public String method;

    @SerializedName("httpType")
    @Expose
    public String httpType;

    @SerializedName("params")
    @Expose
    public Map<String, Object> params;
}
