package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 用于标题、描敍
 */
public class TitleModel extends MineBexBaseModel {
    // 标题
    @SerializedName("title")
    public String mTitle;
    // 副标题
    @SerializedName("sub_title")
    public String mSubTitle;

}
