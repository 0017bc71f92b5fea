/*
 * Gson model of the home page title info: a sized icon, search hint text, an optional red icon
 * block with its own image, target and size, an atmosphere icon URL and the user login type, with
 * no logic of its own.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomePageTitleInfo extends MineBexBaseModel {

    @SerializedName("icon_url")
    public String iconUrl;
    // 图标宽度
    @SerializedName("icon_width")
    public int iconWidth;
    // 图标高度
    @SerializedName("icon_height")
    public int iconHeight;
    //搜索栏提示文字
    @SerializedName("search_tip")
    public String searchTip;

    @Expose
    @SerializedName("home_red_icon")
    public HomeRedIcon homeRedIcon;

    @SerializedName("atmosphere_icon_url")
    public String atomIconUrl;

    @SerializedName("user_login_type")
    public int userLoginType;

    public class HomeRedIcon extends MineBexBaseModel{
        @SerializedName("red_img")
        public String redImg;
        @SerializedName("target")
        public String target;
        @SerializedName("red_width")
        public int redWidth;
        @SerializedName("red_height")
        public int redHeight;
    }
}
