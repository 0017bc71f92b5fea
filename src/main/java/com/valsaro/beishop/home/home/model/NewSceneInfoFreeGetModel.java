/*
 * Holds two panels read from left_data and right_data, each with a title, a target, a product list
 * and a sale_infos text with its color.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class NewSceneInfoFreeGetModel extends MineBexBaseModel {
    @SerializedName("left_data")
    public NewSceneInfoFreeGetData mLeftData;
    @SerializedName("right_data")
    public NewSceneInfoFreeGetData mRightData;

    public static class NewSceneInfoFreeGetData extends MineBexBaseModel {
        public String title;
        public String target;
        public ArrayList<NewFreeGetProduct> products;
        @SerializedName("sale_infos")
        public NewFreeGetSaleInfo saleInfo;
    }

    public static class NewFreeGetProduct extends MineBexBaseModel {
        public String img;
        public String desc;
        public String color;
        /**
         * iid is a long here, so ids beyond int range still parse.
         */
        public long iid;
        @SerializedName("background_color")
        public String backgroundColor;
    }

    public static class NewFreeGetSaleInfo extends MineBexBaseModel {
        public String desc;
        public String color;
    }
}
