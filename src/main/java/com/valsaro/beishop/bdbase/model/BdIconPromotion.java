/*
 * Extends IconPromotion with four border integers and a target string, all marked @Expose so an
 * Expose-aware Gson includes them.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

public class BdIconPromotion extends IconPromotion {
    @Expose
    @SerializedName("top_border")
    public int topBorder;

    @Expose
    @SerializedName("bottom_border")
    public int bottomBorder;

    @Expose
    @SerializedName("left_border")
    public int leftBorder;

    @Expose
    @SerializedName("right_border")
    public int rightBorder;

    @Expose
    @SerializedName("target")
    public String target;

}
