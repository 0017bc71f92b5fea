/*
 * Gson-mapped countdown settings: the digit-box background colour, the digit text colour, and an
 * end time that CountDownLayout reads in seconds.
 */
package com.valsaro.beishop.home.home.countdown;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CountDownModel extends MineBexBaseModel {

    @SerializedName("time_bg_color")
    public String bgColor;

    @SerializedName("time_num_color")
    public String numColor;

    @SerializedName("gmt_end")
    public long endTime;//数值截止时间（时间戳）

}
