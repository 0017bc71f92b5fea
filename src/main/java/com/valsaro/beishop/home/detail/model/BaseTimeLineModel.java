/*
 * Shared Gson fields for detail-page feed entries, inherited by MaterialInfo and
 * MaterialCircleInfo: a time label, its description and a newest-post icon.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

/**
 * @Description 详情页-信息流的基础类
 */
public class BaseTimeLineModel extends MineBexBaseModel {
    @SerializedName("time_line")
    public String timeLine;//时间

    @SerializedName("time_line_desc")
    public String timeLineDesc;

    /**
     * The field name differs from its JSON key, newest_post_icon.
     */
    @SerializedName("newest_post_icon")
    public IconPromotion newPostIcon;
}
