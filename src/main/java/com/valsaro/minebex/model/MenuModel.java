/*
 * Holds a menu entry's title and target string, each mapped from the JSON key of the same name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuModel extends MineBexBaseModel{
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("target")
    public String mTarget;
}
