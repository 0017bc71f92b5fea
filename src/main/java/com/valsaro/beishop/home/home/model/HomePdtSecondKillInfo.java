/*
 * Gson model of the flash sale block in the home list. It holds a title image, the sale items as
 * HomePdtSecondKillItem entries, a countdown with a title and a long gmt_end value, and the next
 * scene's title and target. Nothing is computed here.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomePdtSecondKillInfo extends MineBexBaseModel {

    // 标题图
    @Expose
    @SerializedName("icon_title")
    public String mTitleImg;
    // 限时抢购商品列表
    @Expose
    @SerializedName("flash_sale_items")
    public List<HomePdtSecondKillItem> mPdtList;
    // 倒计时信息
    @Expose
    @SerializedName("time")
    public CountDownInfo mCountDownInfo;
    // 下一场信息
    @Expose
    @SerializedName("next_scene")
    public NextSceneInfo mNextSceneInfo;

    public static class CountDownInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("gmt_end")
        public long mGmtEnd;
    }

    /**
     * Holds only a title and a target string; nothing in this class interprets the target.
     */
    public static class NextSceneInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("target")
        public String mTarget;
    }
}
