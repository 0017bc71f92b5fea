/*
 * Gson model for one row with a left and right title, used as type_tips entries by
 * RefundReasonTypes and ServiceTypeData.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleModel extends MineBexBaseModel {

    @Expose
    @SerializedName("left_title")
    public String mLeftTitle;

    @Expose
    @SerializedName("right_title")
    public String mRightTitle;
}
