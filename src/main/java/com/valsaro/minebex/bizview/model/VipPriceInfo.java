/*
 * Gson-mapped VIP price: an integer price, an icon whose image and size sit in the nested Icon
 * model, and a cost-down text read from cost_down.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipPriceInfo extends MineBexBaseModel {

    @SerializedName("price")
    public int price;

    @SerializedName("icon")
    public Icon icon;

    @SerializedName("cost_down")
    public String costDown;

    public static class Icon extends MineBexBaseModel {

        @SerializedName("img")
        public String img;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }

}
