/*
 * Gson-mapped image banner with a target, an image, and integer width and height; it can be used
 * directly as a list entry.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImageBannerModel extends MineBexBaseModel implements BizEntity{

    @SerializedName("target")
    public String mTarget;

    @SerializedName("img")
    public String mImg;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

}
