/*
 * Holds the unbind reply parsed by Gson: a success flag read from "success" and a text read from
 * "message".
 */
package com.valsaro.beishop.mine.bindalipay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 解绑完成数据实体
 */
public class AlipayUnbindResultData extends MineBexBaseModel{
    @SerializedName("success")
    public boolean isSuccess;
    @SerializedName("message")
    public String message;


}
