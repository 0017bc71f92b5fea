/*
 * A styled text fragment parsed by Gson: the text, its color string and a bold flag that is false
 * when absent.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonTextModel extends MineBexBaseModel {
    @SerializedName("is_bold")
    public boolean isBold;

    @SerializedName("color")
    public String color;

    @SerializedName("text")
    public String text;
}
