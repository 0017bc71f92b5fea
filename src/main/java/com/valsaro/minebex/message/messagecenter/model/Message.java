/*
 * Gson model for a single message. mid, status and content use their field names as JSON keys,
 * while gmtCreate reads gmt_create as a long.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 消息
 */
public class Message extends MineBexBaseModel {


    @Expose
    public int mid;

    @Expose
    public int status;

    @Expose
    public String content;

    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;
}
