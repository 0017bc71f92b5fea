/*
 * Gson model of a tip with a title, description, target and icon, each read from a tip_-prefixed
 * JSON key and marked @Expose.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CashBackModel extends MineBexBaseModel {

    @Expose
    @SerializedName("tip_title")
    public String tipsTitle;
    @Expose
    @SerializedName("tip_desc")
    public String tipsDesc;
    @Expose
    @SerializedName("tip_target")
    public String target;
    @Expose
    @SerializedName("tip_icon")
    public String tipsIcon;
}
