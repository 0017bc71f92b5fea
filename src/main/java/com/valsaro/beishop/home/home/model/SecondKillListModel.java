/*
 * Gson model of the home flash-sale list response: a success flag, a message and a login type
 * code, plus a data wrapper whose flash_sale_info object is parsed as HomePdtSecondKillInfo.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 首页实时秒杀列表的数据
 */
public class SecondKillListModel extends MineBexBaseModel {

    @SerializedName("user_login_type")
    public int userLoginType;


    @SerializedName("data")
    public DataBean data;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

    public static class DataBean extends MineBexBaseModel {

        @SerializedName("flash_sale_info")
        public HomePdtSecondKillInfo mSecondKillInfo;

    }
}
