package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for 商品专场限购提示
 */
public class LimitPurchaseModel {
    /**
     * 限购类型
     */
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * 专场限购活动时间开始
     */
    @Expose
    @SerializedName("activity_begin")
    public long mGmtBegin;

    /**
     * 专场限购活动时间结束
     */
    @Expose
    @SerializedName("activity_end")
    public long mGmtEnd;

    /**
     * 专场限购活动名称
     */
    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * 标识是否应展示活动
     */
    @Expose
    @SerializedName("status")
    public int mStatus;
}
