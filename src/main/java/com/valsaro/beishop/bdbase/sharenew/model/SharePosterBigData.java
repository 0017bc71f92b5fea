package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

/**
 * @description 统计大数据字段
 */
public class SharePosterBigData extends MineBexBaseModel {

    // weixin分享渠道
    @SerializedName("weixin")
    @Expose
    public Map<String, Object> weixin;

    // timeline分享渠道
    @SerializedName("timeline")
    @Expose
    public Map<String, Object> timeline;

    // savephoto分享渠道
    @SerializedName("savephoto")
    @Expose
    public Map<String, Object> savephoto;

    // copy分享渠道
    @SerializedName("copy")
    @Expose
    public Map<String, Object> copy;

    // 通用字段
    @SerializedName("common")
    @Expose
    public Map<String, Object> common;
}
