/*
 * Product summary parsed by Gson: an int item id, title, image string and a price stored as an
 * int.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;

public final class ItemSummary {

    @SerializedName("iid")
    public int itemId;

    @SerializedName("title")
    public String title;

    @SerializedName("img")
    public String img;

    @SerializedName("price")
    public int price;

}
