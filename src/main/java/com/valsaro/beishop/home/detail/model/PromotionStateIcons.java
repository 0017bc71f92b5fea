/*
 * Holds two promotion icon badges parsed by Gson, read from the notstarted_icon and started_icon
 * keys.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

public final class PromotionStateIcons {

    /**
     * 未开团icon角标信息
     */
    @SerializedName("notstarted_icon")
    public IconPromotion notStartedIcon;

    @SerializedName("started_icon")
    public IconPromotion startedIcon;

}
