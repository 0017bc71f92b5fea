/*
 * Carries an item id, title, price, original price and image read by Gson; Serializable lets it be
 * stored whole or passed around as such.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MSItem extends MineBexBaseModel implements Serializable {
    @Expose
    public int iid;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    public int price;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOrig;
    @Expose
    public String img;
}
