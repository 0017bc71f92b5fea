/*
 * Gson-mapped discount promotion: a description, a title with its color string, a promotion
 * description and jump info; the title key goes into promotionTitle.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.request.JumpInfoModel;

public class PromotionDiscountModel extends MineBexBaseModel {

    @SerializedName("desc")
    public String desc;

    @SerializedName("title")
    public String promotionTitle;

    @SerializedName("promotion_desc")
    public String promotionDesc;

    @SerializedName("title_color")
    public String titleColor;

    @SerializedName("jump_info")
    public JumpInfoModel jumpInfo;

}
