/*
 * Holds a name and its English counterpart, read from the JSON keys name and name_en.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Common extends MineBexBaseModel {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("name_en")
    public String name_en;
}
