/*
 * Styled text block read by Gson: text with font_size read into textSize, a gravity string, four
 * int margins and an optional icon object holding url and img.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateText extends MineBexBaseModel {
    @SerializedName("text")
    public String text;

    @SerializedName("font_size")
    public int textSize;

    @SerializedName("gravity")
    public String gravity;

    @SerializedName("top")
    public int top;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("left")
    public int left;

    @SerializedName("right")
    public int right;

    /**
     * The info key fills iconInfo, which stays null when the block has no icon.
     */
    @SerializedName("info")
    public IconInfo iconInfo;

    public static class IconInfo extends MineBexBaseModel{
        @SerializedName("url")
        public String url;

        @SerializedName("img")
        public String img;
    }
}
