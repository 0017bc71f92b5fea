/*
 * Gson model for styled text: the keys type, body, color and bg_color each map to a String field.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextStyle {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("body")
    public String body;

    @Expose
    @SerializedName("color")
    public String color;
    @Expose
    @SerializedName("bg_color")
    public String bgColor;


}
