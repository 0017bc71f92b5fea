/*
 * Gson model holding an int enable flag and two string lists read from "commission_urls" and
 * "commission_routers".
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 确认激活订单后在跳转来源处显示双倍宝贝分红弹层上的显示条目
 */
public class BdDoubleCommission extends MineBexBaseModel {

    /**
     * Sets the enable flag to 1 by default. An instance built in code, or by Gson from JSON that
     * lacks "double_commission_enable", therefore reads as enabled.
     */
    public BdDoubleCommission(){
        mDoubleCommissionEnable = 1;
    }


    @SerializedName("double_commission_enable")
    public int mDoubleCommissionEnable;

    @SerializedName("commission_urls")
    public ArrayList<String> commissionTargets;

    @SerializedName("commission_routers")
    public ArrayList<String> commissionRouters;
}
