/*
 * Tab image with right and top margins; equals and hashCode are inherited from TabImage, so the
 * margins are not compared.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabTagImage extends TabImage {

    @Expose
    @SerializedName("right_margin")
    public int mRightMargin;

    @Expose
    @SerializedName("top_margin")
    public int mTopMargin;

}
