/*
 * Holds a title block mapped by Gson from the JSON keys target, url, width and height.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AdTitleModel extends MineBexBaseModel {
    @SerializedName("target")
    public String mTarget;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;
}
