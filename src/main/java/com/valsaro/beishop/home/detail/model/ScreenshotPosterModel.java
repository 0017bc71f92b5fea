/*
 * Screenshot poster response parsed by Gson: a success flag and message, top text with subtext,
 * and two share-target blocks. The timeline and weixin blocks each hold an icon, link, button
 * title and a free-form key/value map, but they are declared as separate classes.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class ScreenshotPosterModel extends MineBexBaseModel {

    /**
     * False when the key is missing, so an absent flag reads as failure.
     */
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("top_text")
    public String mTopText;

    @SerializedName("sub_top_text")
    public String mTopTextDesc;

    @SerializedName("timeline")
    public TimelineShare mTimeline;

    @SerializedName("weixin")
    public WeixinShare mWeixin;

    public static final class TimelineShare {
        @SerializedName("icon")
        public String icon;

        @SerializedName("link")
        public String link;

        @SerializedName("btn_title")
        public String btnTitle;

        /**
         * Values are declared as Object, so Gson fills them with its generic types: numbers become
         * Double, nested objects become maps, arrays become lists.
         */
        @SerializedName("kvs")
        public Map<String, Object> kvs;
    }

    public static final class WeixinShare {
        @SerializedName("icon")
        public String icon;

        @SerializedName("link")
        public String link;

        @SerializedName("btn_title")
        public String btnTitle;

        /**
         * Same generic parsing as the timeline kvs map.
         */
        @SerializedName("kvs")
        public Map<String, Object> kvs;
    }
}
