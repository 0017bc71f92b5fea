/*
 * Compensation data attached to an order: a link string that decides whether a platform-order
 * entry is shown, plus a list of claim entries that Gson parses into the nested class.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCompensationItem extends MineBexBaseModel{

    /**
     * One claim entry. Status, type and id are plain ints, and their meanings come from the server
     * rather than from this class.
     */
    public static class CompensationApplyItem extends MineBexBaseModel{

        @SerializedName("apply_status")
        public int mApplyStatus; //申请状态

        @SerializedName("apply_status_str")
        public String mApplyStatusStr;//操作栏申述失败 情况下显示的状态描述

        @SerializedName("apply_time")
        public int mApplyTime; //申请时间

        @SerializedName("compensation_id")
        public int mCompensationId;//申述 ID

        @SerializedName("compensation_type")
        public int mCompensationType;//申述类型

    }

    //跳转平台订单
    //返回空串不用显示以及跳转，否则正常返回url
    @SerializedName("platform_switch")
    public String mPlatformSwitch;

    /**
     * Null when the response omits apply_list, so callers must null-check it before iterating.
     */
    @SerializedName("apply_list")
    public List<CompensationApplyItem> mApplyList;

}
