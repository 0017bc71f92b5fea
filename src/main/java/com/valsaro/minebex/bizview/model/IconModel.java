/*
 * Gson-mapped icon section: title text, a title image with its size, a subtitle, a target, and its
 * entries as a list of Ads.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IconModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("title_img")
    public TitleImgData titleImgData;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("target")
    public String target;

    @SerializedName("items")
    public List<Ads> items;

}
