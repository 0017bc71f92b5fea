/*
 * Gson holder for the two texts of an expandable tip, read from the unfold and fold keys.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CartTipExpandData extends MineBexBaseModel {

    @Expose
    @SerializedName("unfold")
    public String mUnFold;

    @Expose
    @SerializedName("fold")
    public String mFold;
}
