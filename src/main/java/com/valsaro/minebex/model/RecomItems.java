/*
 * Gson model of a recommendation block: an id, a tip text, a list of MartShowItem entries, a count
 * and tracking data.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecomItems extends MineBexBaseModel {

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("tip")
    public String mPayTip;

    @Expose
    @SerializedName("recom_items")
    public List<MartShowItem> recomList;

    @Expose
    public int count;

    @SerializedName("page_track_data")
    public String page_track_data;
}
