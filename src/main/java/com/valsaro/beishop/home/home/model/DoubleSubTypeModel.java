/*
 * Groups three Gson-mapped nested types and declares no fields of its own. LiveInfo holds an
 * image, title, target, status tag and description plus an int live id. AdInfo pairs an image with
 * a target, and MoreInfo holds a titled list of AdItem entries.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DoubleSubTypeModel extends MineBexBaseModel {

    public static class LiveInfo extends MineBexBaseModel {

        @SerializedName("image")
        public String mImage;

        @SerializedName("target")
        public String mTarget;

        /**
         * live_id is an int primitive, so a response without it leaves 0.
         */
        @SerializedName("live_id")
        public int mLiveId;

        @SerializedName("status_tag")
        public String mStatusTag;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("status_desc")
        public String mStatusDesc;
    }

    public static class AdInfo extends MineBexBaseModel {

        @SerializedName("image")
        public String mImage;

        @SerializedName("target")
        public String mTarget;

    }

    public static class MoreInfo extends MineBexBaseModel {

        @SerializedName("title_icon")
        public String mTitleIcon;

        @SerializedName("title")
        public String mTitle;

        /**
         * A missing ad_items key leaves mItems null, not an empty list, so callers must check for
         * null before iterating.
         */
        @SerializedName("ad_items")
        public List<AdItem> mItems;

        /**
         * Unlike the other nested types it does not extend MineBexBaseModel and is final, so it
         * cannot be subclassed.
         */
        public static final class AdItem {

            @SerializedName("title")
            public String title;

            @SerializedName("img")
            public String img;

            @SerializedName("target")
            public String target;

        }
    }

}
