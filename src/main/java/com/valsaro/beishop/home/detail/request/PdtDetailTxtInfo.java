/*
 * Holds a text and its color, both strings; PdtDetailDynamicInfo uses it for pre_promotion.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailTxtInfo extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;
}
