/*
 * Holds unread and pending counts parsed from JSON, with Gson mapping each server key to an int
 * field, plus menu index constants for the message menus. Counts whose keys are absent stay at
 * zero. The exception is mMsgCenterAllServerCnt, which starts at -1 so that a received total of 0
 * can be told apart from no total at all.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 消息通知徽标数目
 */
public class MessageBadge extends MineBexBaseModel {
    // 消息菜单项索引
    public static final int MENU_TRADE = 1;// 交易消息
    public static final int MENU_INTERACTION = 11;// 互动
    public static final int MENU_MY_ASSETS = 31;// 我的资产
    public static final int MENU_PROMOTION = 21;// 促销活动
    public static final int MENU_BUY_ATTENTION = 55;

    public static final int MINEBEX_ACTIVITY = 233;
    public static final int MINEBEX_XIAOBAO = 243;

    @Expose
    @SerializedName("cart")
    public int mCartNumber;
    /**
     * 待支付订单数目
     */
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;
    /**
     * 待凑团订单数目
     */
    @Expose
    @SerializedName("wait_for_group")
    public int mWaitForFight;
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCount;
    @Expose
    @SerializedName("follow_cnt")
    public int mFollowCount;
    @Expose
    @SerializedName("comment_cnt")
    public int mCommentCount;
    @Expose
    @SerializedName("im_message_cnt")
    public int mImMessageCount;
    @Expose
    @SerializedName("notice_cnt")
    public int mNoticeCount;
    @Expose
    @SerializedName("message_cnt")
    public int mSystemMessageCount;//系统资讯消息
    @SerializedName("beiji_home_cnt")
    public int mBeiJiHomeCnt;
    @SerializedName("vip_channel_cnt")
    public int mVipChannelCnt;//VIP频道消息
    @Expose
    @SerializedName("activity_message_count")
    public int mActivityMsgCount;//活动消息
    @Expose
    @SerializedName("xiaobao_activity_message_count")
    public int mXiaobaoMsgCount;//小宝活动消息
    @Expose
    @SerializedName("discovery_moment_cnt")
    public int mDiscoveryMomentCnt;//发现tab消息

    // 消息中心
    @SerializedName("app_message_center_trade_cnt")
    public int mMsgCenterTradeCnt; // 交易相关
    @SerializedName("app_message_center_promotion_cnt")
    public int mMsgCenterPromotionCnt; // 促销活动
    @SerializedName("app_message_center_interaction_cnt")
    public int mMsgCenterInteractionCnt;// 互动
    @SerializedName("app_message_center_myassets_cnt")
    public int mMsgCenterMyAssetsCnt; // 我的资产
    /**
     * -1 marks that no total came from the server. The per-category counts above default to 0
     * instead.
     */
    @SerializedName("app_message_center_all_server_cnt")
    public int mMsgCenterAllServerCnt = -1; // 消息总计
}
