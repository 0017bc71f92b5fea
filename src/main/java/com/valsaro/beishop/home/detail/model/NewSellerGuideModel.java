/*
 * Gson-mapped response for a seller guide: a success flag and a message wrap a data block that
 * holds a title, a target string and a list of guide steps. Each step carries an avatar and nick,
 * title, subtitle and description text, a button title with its own target, an integer type and an
 * image-display flag.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class NewSellerGuideModel extends MineBexBaseModel {

    @SerializedName("data")
    public NewSellerGuideData data;

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;

    public static class NewSellerGuideData extends MineBexBaseModel {

        @SerializedName("target")
        public String target;

        @SerializedName("title")
        public String title;

        /**
         * Gson fills this list in the order of the JSON array, so the step order matches the
         * server's order.
         */
        @SerializedName("guide_info")
        public ArrayList<NewSellerGuideStep> mGuideInfos;

    }

    public static class NewSellerGuideStep extends MineBexBaseModel {
        @SerializedName("avatar")
        public String avatar;

        @SerializedName("type")
        public int mType;

        @SerializedName("nick")
        public String nick;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("desc")
        public String desc;

        @SerializedName("show_sun_img")
        public boolean showSunImg;

        @SerializedName("button_title")
        public String buttonTitle;

        @SerializedName("target")
        public String target;

        public ArrayList<String> steps;
    }

}
