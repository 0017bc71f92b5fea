/*
 * Gson-mapped divider line with a background colour string and an integer height, both marked with
 * Expose.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LineModel extends MineBexBaseModel implements BizEntity {

    //背景颜色
    @Expose
    @SerializedName("bg_color")
    public String bgColor;

    @Expose
    @SerializedName("height")
    public int height;

}
