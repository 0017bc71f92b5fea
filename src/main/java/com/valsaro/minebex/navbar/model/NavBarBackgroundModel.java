/*
 * Gson-mapped background settings for the nav bar: a color string plus optional scroll-fade alpha
 * values.
 */
package com.valsaro.minebex.navbar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NavBarBackgroundModel extends MineBexBaseModel {

    /**
     * A value of -1 means unset; both alphas must be set for the fade to run.
     */
    @Expose
    @SerializedName("alpha_start")
    public float alphaStart = -1;

    @Expose
    @SerializedName("alpha_end")
    public float alphaEnd = -1;

    /**
     * Scroll distance in pixels over which the fade runs; 0 disables it.
     */
    @Expose
    @SerializedName("alpha_offset")
    public int alphaOffset;

    public String color;

}
