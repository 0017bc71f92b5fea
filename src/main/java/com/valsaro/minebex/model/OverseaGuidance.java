/*
 * Guidance banner data from Gson: int width and height, an image string and a target url string,
 * each 0 or null when absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class OverseaGuidance extends MineBexBaseModel {

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("img")
    public String mImg;

    @SerializedName("url")
    public String mUrl;
}
