/*
 * Bottom strip of a comment share read by Gson: image, title, int price and original price, and a
 * link; missing prices read as 0.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtCommentShareBottom extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;

    @SerializedName("price")
    public int price;

    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("link")
    public String link;
}
