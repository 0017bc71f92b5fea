package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 搜索常用语model
 */
public class SearchCommonWord extends MineBexBaseModel {

    /**
     * 常用语key
     */
    @Expose
    @SerializedName("text")
    public String mKey;

    /**
     * 跳转关键
     */
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * bid埋点
     */
    @Expose
    @SerializedName("bid")
    public String mBid;

    /**
     * 提示文案
     */
    @Expose
    @SerializedName("channel_type")
    public String mChannelType;

    /**
     * 常用语来源
     */
    @Expose
    @SerializedName("source")
    public String mSource;

    /**
     * 常用语的个数
     */
    @Expose
    @SerializedName("count")
    public int mCount;


}
