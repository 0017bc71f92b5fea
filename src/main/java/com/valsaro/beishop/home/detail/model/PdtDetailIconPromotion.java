/*
 * Extends the shared icon promotion model with one extra JSON field, the icon's target string.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

public class PdtDetailIconPromotion extends IconPromotion {

    @SerializedName("icon_target")
    public String mIconTarget;

}
