/*
 * Gson-mapped category ad with image, target and title strings plus two long ids. Every field
 * carries @Expose, so a Gson instance limited to exposed fields still reads them all.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CategoryAdModel extends MineBexBaseModel {

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("target")
    public String target;

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * rid and sid are long primitives, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("rid")
    public long rid;

    @Expose
    @SerializedName("sid")
    public long sid;

}
