/*
 * Gson-mapped slow-logistics presentation block carrying display text, a target, a request type, a
 * method name and a parameter map.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class SlowLogPresentation extends MineBexBaseModel {
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("desc")
    public String desc;
    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;
    @SerializedName("http_type")
    public String requestType;
    @SerializedName("method")
    public String method;
    /**
     * With Gson's default handling of Object values, numbers in this map come back as Double.
     */
    @SerializedName("params")
    public Map<String,Object> params;


}
