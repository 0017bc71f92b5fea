/*
 * Gson model for a system push message: jump target, title and its icon, content, right-hand
 * avatar icon, time text and end time.
 */
package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 系统下推消息model
 */
public class AppPushData extends MineBexBaseModel {
    public String mPushId;
    /**
     * 跳转地址
     */
    @SerializedName("target")
    public String target;

    /**
     * 标题
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * 标题前的icon
     */
    @SerializedName("title_icon")
    public String mTitleIcon;

    /**
     * 内容
     */
    @SerializedName("content")
    public String mContent;

    /**
     * 右边的头像icon
     */
    @SerializedName("right_icon")
    public String mRightIcon;

    /**
     * 时间
     */
    @SerializedName("time_desc")
    public String mTimeDesc;

    /**
     * 结束时间
     */
    @SerializedName("gmt_end")
    public long gmtEnd;
}
