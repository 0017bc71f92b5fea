/*
 * Recall payload parsed by Gson: a share text and a list of UserInfo entries, each describing one
 * user's profile, status, type, timestamps, award flags and score.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class UserRecallData extends MineBexBaseModel{
    @SerializedName("share_text")
    public String shareText;
    /**
     * Null when the list key is missing, so callers must check before iterating.
     */
    @SerializedName("list")
    public List<UserInfo> list;

    public static class UserInfo extends MineBexBaseModel{
        @SerializedName("uid")
        public String uid;
        @SerializedName("nick")
        public String nick;
        @SerializedName("avatar")
        public String avatar;

        /**
         * 用户状态
         * -1: 注册用户
         * 1: 未购买
         * 2: 已下单未付款
         * 3: 已付款未使用
         * 4: 已付款已使用
         */
        @SerializedName("user_status")
        public int userStatus;

        /**
         * 用户类型
         * 1-无路径用户
         * 2-跟单用户
         * 3-回流用户
         */
        @SerializedName("user_type")
        public int userType;

        /**
         * Period is an int with no unit set here. The gmt* fields below are longs with no unit
         * fixed in this class, each 0 when absent.
         */
        @SerializedName("activity_period")
        public int activityPeriod;

        /**
         * 注册时间
         */
        @SerializedName("gmt_create")
        public long gmtCreate;

        /**
         * 下单时间
         */
        @SerializedName("gmt_order_create")
        public long gmtOrderCreate;

        /**
         * 获得优惠券时间
         */
        @SerializedName("gmt_coupon_end")
        public long gmtCouponEnd;

        /**
         * Defaults to false when the key is missing.
         */
        @SerializedName("is_activity")
        public boolean isActivity;

        /**
         * Like isActivity, this award flag defaults to false.
         */
        @SerializedName("is_get_award")
        public boolean isGetAward;
        /**
         * 礼物到账时间
         */
        @SerializedName("gmt_reward")
        public long gmtReward;

        /**
         * 状态 0：已经过期 1：未过期
         */
        @SerializedName("status")
        public int status;

        /**
         * An int kept apart from userType, with no value set defined here; 0 when absent.
         */
        @SerializedName("lost_user_type")
        public int lostUserType;

        /**
         * 积分（美丽豆）
         */
        @SerializedName("sum_score")
        public String sumScore;
    }
}
