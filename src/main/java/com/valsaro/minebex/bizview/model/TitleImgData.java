/*
 * Gson-mapped title image: an image string plus integer width and height.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleImgData extends MineBexBaseModel {

    @SerializedName("img")
    public String img;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

}
