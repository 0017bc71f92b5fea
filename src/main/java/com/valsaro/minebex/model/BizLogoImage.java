/*
 * Gson model for an image URL string together with its height and width.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BizLogoImage extends MineBexBaseModel {
    @Expose
    @SerializedName("height")
    public int mHeight;
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Returns true only when mImg is non-null and non-empty. The size fields are not checked, so
     * an image with width and height 0 still counts.
     */
    public boolean isValuable() {
        return !TextUtils.isEmpty(mImg);
    }
}
