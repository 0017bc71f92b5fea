/*
 * Carries the on/off switch, display seconds and daily counters for a floating ad, mapped from
 * JSON by Gson. It only holds data and has no logic of its own.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 爆款首页下方浮窗广告控制开关对象
 */
public class MartshowIndexFlingAdsSwitch extends MineBexBaseModel {

    @SerializedName("isopen")
    public boolean isOpen;

    @SerializedName("show_seconds")
    public int showSeconds;

    @SerializedName("access_count_for_today")
    public int accessCountForToday;

    @SerializedName("show_count_for_today")
    public int showCountForToday;

    @SerializedName("last_access_martshowitem_count_for_tody")
    public int lastAccessMartshowItemCount;

}
