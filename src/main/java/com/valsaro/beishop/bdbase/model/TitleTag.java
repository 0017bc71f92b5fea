/*
 * Holds the look of a title label parsed from JSON: an icon, its text, and text, background and
 * border colours kept as strings.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleTag extends MineBexBaseModel {
    @SerializedName("icon")
    public String icon;
    @SerializedName("text")
    public String text;
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("bg_color")
    public String bgColor;
    @SerializedName("border_color")
    public String borderColor;
}
