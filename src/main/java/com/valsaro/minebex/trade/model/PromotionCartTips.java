/*
 * Wraps a list of cart tips parsed from the tips key. The list stays null when the key is absent.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cart.model.CardTip;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class PromotionCartTips extends CommonData {

    @Expose
    @SerializedName("tips")
    public List<CardTip> mTips;

}
