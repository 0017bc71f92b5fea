package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

/**
 * 确认收货的返回实体
 */
public class OrderConfirm extends CommonData implements Serializable{
    //提示标题
    @Expose
    @SerializedName("show_title")
    public String showtitle;
    //提示子标题
    @Expose
    @SerializedName("show_sub_title")
    public String showsubtitle;
    //button操作
    @Expose
    @SerializedName("op_text")
    public String optext;
    //详情跳转链接
    @Expose
    @SerializedName("rule_url")
    public String ruleurl;

    //悬浮窗参数
    @Expose
    @SerializedName("confirm_tips")
    public ConfirmTipsModel confirmTips;
}
