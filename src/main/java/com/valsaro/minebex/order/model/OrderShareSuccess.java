package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

import java.io.Serializable;

/**
 * 分享成功返回信息
 */
public class OrderShareSuccess extends CommonData implements Serializable {
    //成功分享返回可获得的分
    @Expose
    @SerializedName("award_point")
    public int awardpoint;

}
