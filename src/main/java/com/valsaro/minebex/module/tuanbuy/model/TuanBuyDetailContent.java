/*
 * Gson model for a group-buy detail. It holds the promotion title, begin and end times as ints,
 * the minimum group size, the group price, the discount, message texts, the largest saving, a
 * rules URL and the button text. Fields without @SerializedName take their own names as keys.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyDetailContent extends MineBexBaseModel {

    @Expose
    public String promotion_title;

    @Expose
    public int gmt_begin;

    @Expose
    public int gmt_end;

    @Expose
    public int min_population;

    @Expose
    public int group_price;

    @Expose
    public float discount;

    @Expose
    public String title_message;

    @Expose
    public String message;

    @SerializedName("short_message")
    @Expose
    public String mShotMessage;

    @Expose
    public int max_preferential;

    @Expose
    public String rule_url;

    @SerializedName("button_text")
    @Expose
    public String mButtonText;
}
