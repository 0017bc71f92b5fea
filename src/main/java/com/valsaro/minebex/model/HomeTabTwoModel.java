/*
 * Holds config for the second home tab: a name and a web URL for each role, buyer and seller. It
 * also has three int switches, one each for visitors, buyers and sellers. The switches are read as
 * ints from the home_tab_web_enable_* keys, not as booleans.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 首页 第2个 tab名称的 server config json
 */

public class HomeTabTwoModel extends MineBexBaseModel {
    @Expose
    @SerializedName("home_tab_two_name_buyer")
    public String homeTabTwoNameBuyer;
    @Expose
    @SerializedName("home_tab_two_name_seller")
    public String homeTabTwoNameSeller;
    @Expose
    @SerializedName("home_tab_web_url_buyer")
    public String homeTabWebUrlBuyer;
    @Expose
    @SerializedName("home_tab_web_url_seller")
    public String homeTabWebUrlSeller;
    @Expose
    @SerializedName("home_tab_web_enable_visitor")
    public int homeTabWebEnableVisitor; // 游客acl
    @Expose
    @SerializedName("home_tab_web_enable_buyer")
    public int homeTabWebEnableBuyer; // 买手acl
    @Expose
    @SerializedName("home_tab_web_enable_seller")
    public int homeTabWebEnableSeller; // 商家acl
}
