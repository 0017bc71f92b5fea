package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索红包vo
 *
 */
public class SearchRedEnvelopes extends SearchHotLabelList {

    /**
     * 活动开始时间
     */
    @Expose
    @SerializedName("start_time")
    public long mStartTime;

    /**
     * 活动结束时间
     */
    @Expose
    @SerializedName("end_time")
    public long mEndTime;

    /**
     * 跳链参数
     */
    @Expose
    @SerializedName("target")
    public String mSearchRedTarget;


    /**
     * 返红包的搜索词
     */
    @Expose
    @SerializedName("keyword")
    public String mSearchRedKeyWord;



}
