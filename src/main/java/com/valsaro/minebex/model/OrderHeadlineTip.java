/*
 * One headline tip for the top of the order detail page: a title, a long time value and a list of
 * description lines, all filled by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单详情顶部各种头条消息
 */
public class OrderHeadlineTip extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("gmt_op")
    public long mGmtOp;

    @SerializedName("desc")
    public List<String> mDesc;

}
