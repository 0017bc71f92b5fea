/*
 * One flash sale product as mapped by Gson: image, original and sale prices, stock, target,
 * numeric item id and item track data, every field marked @Expose so it is read even by a Gson
 * that requires the annotation.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomePdtSecondKillItem extends MineBexBaseModel {

    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;
}
