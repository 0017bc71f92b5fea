/*
 * Gson-mapped check-in entry: a type string, a background image with its pixel size, button text,
 * a title and a target link.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CheckInModel extends MineBexBaseModel {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("bg_img")
    public String bgImg;

    @Expose
    @SerializedName("button_desc")
    public String buttonDesc;

    @Expose
    @SerializedName("target")
    public String target;

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * Both sizes are ints that stay 0 when absent, so a ratio such as height over width would
     * divide by zero when bg_img_width is missing.
     */
    @Expose
    @SerializedName("bg_img_height")
    public int bgImgHeight;

    @Expose
    @SerializedName("bg_img_width")
    public int bgImgWidth;

}
