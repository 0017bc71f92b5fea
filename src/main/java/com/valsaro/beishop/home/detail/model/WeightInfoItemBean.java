package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One cell of the net-content row: a value and its label.
 */
public class WeightInfoItemBean extends MineBexBaseModel {
    /**
     * Either field stays null when the response leaves it out.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
}
