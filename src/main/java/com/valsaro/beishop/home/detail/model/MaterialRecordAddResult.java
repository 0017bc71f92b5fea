/*
 * Gson model holding a success flag and a server message for one recorded action.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 表示点击心或分享或收藏时，后台记录操作所返回的结果
 */
public class MaterialRecordAddResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
