/*
 * Holds separate buyer and seller names for the fifth tab, read from tab_five_name_buyer and
 * tab_five_name_seller.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 首页 第5个 tab名称的 server config json
 *
 */

public class HomeTabNameModel extends MineBexBaseModel{
    @Expose
    @SerializedName("tab_five_name_buyer")
    public String tabFiveNameBuyer;
    @Expose
    @SerializedName("tab_five_name_seller")
    public String tabFiveNameSeller;

}
