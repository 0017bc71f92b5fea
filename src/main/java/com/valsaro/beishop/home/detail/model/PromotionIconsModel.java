/*
 * Gson-mapped promotion icon: text with text and background color strings, an image URL with
 * integer width and height, a description, a target and a type kept as a String.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionIconsModel extends MineBexBaseModel {
    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("desc")
    public String desc;

    @SerializedName("target")
    public String target;

    @SerializedName("type")
    public String type;
}
