/*
 * Product top title with begin and end texts and a countdown switch.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class PdtTopTitle extends MineBexBaseModel {
    /**
     * Has no annotation, so the JSON key title maps by field name.
     */
    public String title;
    @SerializedName("begin_title")
    public String beginTitle;
    @SerializedName("end_title")
    public String endTitle;
    @SerializedName("is_show_time")
    public int isShowTime;// 是否展示倒计时，1 表示倒计时，0不倒计时
}
