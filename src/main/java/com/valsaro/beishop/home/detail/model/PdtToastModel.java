/*
 * Gson-mapped set of prompts for the product page: first-bubble text with an interval, friend and
 * member-coupon toast flags, bubble text, a community friend toast with avatar list and link, a
 * member-coupon toast, an overseas toast, a sale toast and an activity toast with an end time.
 * Each prompt is its own nested object that stays null when its key is absent, so a response may
 * carry any subset of them.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.request.PdtToast;

import java.util.List;

public class PdtToastModel extends MineBexBaseModel{
    @SerializedName("show_bubble_first_info")
    public ShowBubbleFirstInfo mShowBubbleFirstInfo;

    public static class ShowBubbleFirstInfo extends MineBexBaseModel{
        @SerializedName("text")
        public String text;
        /**
         * The interval is kept as a String, not a number.
         */
        @SerializedName("interval")
        public String interval;
    }

    /**
     * An int code rather than a boolean; the raw value is kept.
     */
    @SerializedName("show_friend_toast")
    public int mShowFriendToast;

    @SerializedName("bubble_content")
    public String bubbleContent;

    @SerializedName("community_friend_toast")
    public CommunityFriendToast mCommuntyFriendToast;

    @SerializedName("show_member_coupon_toast")
    public int mShowMemberCouponToast;

    public static class CommunityFriendToast extends MineBexBaseModel{
        @SerializedName("source")
        public String source;

        @SerializedName("target_url")
        public String mTargetUrl;

        @SerializedName("friend_avatars")
        public List<String> mFriendAvatarsList;

        @SerializedName("friend_sell_title")
        public String mFiendSellTitle;
    }

    @SerializedName("member_coupon_send_toast")
    public MemberCouponSendToast mMemberCouponSendToast;

    @SerializedName("oversea_toast")
    public OverseaToast mOverseaToast;

    public static class MemberCouponSendToast extends MineBexBaseModel{
        @SerializedName("source")
        public String source;

        @SerializedName("icon")
        public String icon;

        @SerializedName("toast")
        public String toast;
    }

    public static class OverseaToast extends MineBexBaseModel{
        @SerializedName("toast_icon")
        public String icon;

        @SerializedName("target_url")
        public String url;
    }

    /**
     * The sale toast type comes from the request package, not from the nested classes here.
     */
    @SerializedName("sale_info")
    public PdtToast pdtToastInfo;

    @SerializedName("beilei_act")
    public BeileiActToast mBeileiActToast;


    public static class BeileiActToast extends MineBexBaseModel{
        @SerializedName("left_icon")
        public String leftIcon;
        @SerializedName("amt_text")
        public String amtText;
        @SerializedName("text")
        public String text;
        /**
         * Held in an int; a JSON number outside the int range makes Gson fail to parse the whole
         * model.
         */
        @SerializedName("gmt_end")
        public int gmtEnd;
        @SerializedName("interval")
        public String interval;
    }
}
