/*
 * Generic response envelope holding a success flag, a message, a data string, and a sign with an
 * int timestamp read from the keys sign and ts; CollectionResult extends it.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 通用的返回数据结构
 */
public class CommonData extends MineBexBaseModel{
    /**
     * 通用成功标志，比如在{"success":true}表示成功
     */
    @Expose
    public boolean success;

    /**
     * 错误标志或信息
     */
    @Expose
    public String message;

    @Expose
    public String invitation_code;

    /**
     * 返回的数据
     */
    @Expose
    public String data;

    /**
     * 签名数据--混排使用
     */
    @Expose
    @SerializedName("sign")
    public String sign;

    /**
     * 时间戳--混排使用
     */
    @Expose
    @SerializedName("ts")
    public int timestamp;
}
