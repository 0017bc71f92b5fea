/*
 * Spacer template read by Gson: a background colour string and an int height that is 0 when height
 * is absent.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateBlank extends MineBexBaseModel {
    /** 背景色 */
    @SerializedName("bg_color")
    public String bgColor;

    /** 高度 */
    @SerializedName("height")
    public int height;
}
