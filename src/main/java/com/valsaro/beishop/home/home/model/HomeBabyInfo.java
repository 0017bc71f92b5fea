/*
 * Gson-mapped home card with an icon, title tag, title, description and tracking string. A nested
 * BtnInfo describes the card's status button by type, title and target.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeBabyInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("title_icon")
    public String mIcon;

    @Expose
    @SerializedName("title_tag")
    public String mTitleTag;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * Filled from the JSON key status_btn; when that key is absent the card has no button object
     * and this stays null.
     */
    @Expose
    @SerializedName("status_btn")
    public BtnInfo mBtnInfo;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    public static class BtnInfo extends MineBexBaseModel {

        /**
         * TYPE_DEFAULT and TYPE_OTHER are the expected values for mType. mType is a plain String,
         * so any other value is kept unchanged.
         */
        public final static String TYPE_DEFAULT = "default";

        public final static String TYPE_OTHER = "other";

        @Expose
        @SerializedName("type")
        public String mType;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("target")
        public String mTarget;
    }
}
