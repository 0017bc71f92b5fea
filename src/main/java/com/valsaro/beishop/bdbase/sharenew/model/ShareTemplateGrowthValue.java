/*
 * Pairs an image URL with its declared width and height and a title; missing dimensions read as 0,
 * not as unknown.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateGrowthValue extends MineBexBaseModel{
    @SerializedName("img_width")
    public int imgWidth;

    @SerializedName("img_height")
    public int imgHeight;

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;
}
