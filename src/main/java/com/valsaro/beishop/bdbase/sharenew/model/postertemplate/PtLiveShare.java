/*
 * Live-stream share poster read by Gson: int margins, width and height read as strings, anchor
 * nick and avatar, status text and tag, and a URL. The nested LiveShareAwardResult with its
 * CouponInfo describes an award result with a coupon and is not held by any PtLiveShare field.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtLiveShare extends MineBexBaseModel {

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    /**
     * Unlike the int margins, width and height are strings; a JSON number here is read as its
     * text, so 750 becomes "750".
     */
    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;

    @SerializedName("anchor_nick")
    public String mAnchorNick;

    @SerializedName("anchor_avatar")
    public String mAnchorAvatar;

    @SerializedName("status_desc")
    public String mStatusDesc;

    @SerializedName("url")
    public String url;

    @SerializedName("status_tag")
    public String mStatusTag;

    /**
     * Only coupon_info is nested; it stays null when the award carries no coupon.
     */
    public static class LiveShareAwardResult extends MineBexBaseModel {
        @SerializedName("share_title")
        public String title;
        @SerializedName("award_desc")
        public String awardDesc;
        @SerializedName("button_title")
        public String buttonTitle;
        @SerializedName("coupon_info")
        public CouponInfo couponInfo;
        /**
         * Static final and does not extend MineBexBaseModel, unlike its enclosing class.
         */
        public static final class CouponInfo {
            @SerializedName("title")
            public String title;
            /**
             * An int amount, 0 when denominations is missing.
             */
            @SerializedName("denominations")
            public int denominations;
            @SerializedName("condition")
            public String condition;
            @SerializedName("effective_time_desc")
            public String effectiveTimeDesc;
            @SerializedName("left_image")
            public String leftImage;
            @SerializedName("right_image")
            public String rightImage;
        }
    }
}
