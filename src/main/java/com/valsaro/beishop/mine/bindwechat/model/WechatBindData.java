/*
 * Holds the bind result as Gson maps it from the JSON fields "success" and "message".
 */
package com.valsaro.beishop.mine.bindwechat.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WechatBindData extends MineBexBaseModel {

    @SerializedName("success")
    public boolean isSuccess;   // 是否绑定成功
    @SerializedName("message")
    public String message;    // 错误信息

}
