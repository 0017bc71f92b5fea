/*
 * Gson model for one rating entry: a level and a title string, a color kept as a string, and a
 * double rate.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandRate extends MineBexBaseModel {
    @Expose
    @SerializedName("level")
    public String mLevel;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("color")
    public String mColor;
    @Expose
    @SerializedName("rate")
    public double mRate;
}
