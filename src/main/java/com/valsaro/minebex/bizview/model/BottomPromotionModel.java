/*
 * Gson-mapped promotion block with a title, background image, integer price, selling description
 * and a float scale, each read from the JSON key in its annotation.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BottomPromotionModel extends MineBexBaseModel{

    @SerializedName("title")
    public String mTitle;

    @SerializedName("bg_img")
    public String mBgImg;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("selling_desc")
    public String mSellingDesc;

    @SerializedName("scale")
    public float mScale;

}
