/*
 * Keeps the latest order badge and message badge in static fields for the whole process, and
 * replaces a null input with an empty model so the getters never return null. Unread and message
 * counts are computed on demand from the cached message badge, and the unread count also adds the
 * unread conversations from the IM database. The remaining methods are aliases that forward to
 * these setters and getters.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.im.xmppsdk.db.ConversationDao;

/**
 * 订单角标的缓存
 *
 */
public final class OrderBadgeCache {

    private static OrderBadge orderBadge = new OrderBadge();

    /**
     * 微贝未读消息
     */
    private static BdMessageBadge bdMessageBadge = new BdMessageBadge();

    public static void setOrderBadge(OrderBadge ob) {
        if (ob != null) {
            orderBadge = ob;
        } else {
            orderBadge = new OrderBadge();
        }
    }

    public static OrderBadge getOrderBadge() {
        return orderBadge;
    }

    public static void setBdMessageBadge(BdMessageBadge messageBadge) {
        if (messageBadge != null) {
            bdMessageBadge = messageBadge;
        } else {
            bdMessageBadge = new BdMessageBadge();
        }

    }

    public static BdMessageBadge getBdMessageBadge() {
        return bdMessageBadge;
    }

    public static int getUnreadCount(){
        if(bdMessageBadge != null){
            // The server unread count is added to the total from the local conversation table,
            // which is queried on each call.
            return bdMessageBadge.mUnreadCount + ConversationDao.getInstant(MinebexApp.getApplication()).countAllUnreadCount();
        }else{
            return 0;
        }
    }

    public static boolean shouldShowUnreadDot(){
        // The dot shows only when there is no numeric unread count and the server flag
        // showUnreadDot is non-zero, so a count and a dot never appear together.
        return  bdMessageBadge != null && getUnreadCount() == 0 && bdMessageBadge.showUnreadDot != 0;

    }

    public static int getMessageCount() {
        int allmess;
        // A non-negative server total wins; a negative value makes the per-category counts be
        // summed instead. The IM count is added in both cases, so a server total of 5 plus 2 IM
        // messages gives 7.
        if (bdMessageBadge.mMsgCenterAllServerCnt >= 0) {
            allmess = bdMessageBadge.mMsgCenterAllServerCnt;
        } else {
            allmess = bdMessageBadge.mMsgCenterTradeCnt + bdMessageBadge.mMsgCenterInteractionCnt +
                    bdMessageBadge.mMsgCenterPromotionCnt + bdMessageBadge.mActivityMsgCount +
                    bdMessageBadge.mMsgCenterMyAssetsCnt + bdMessageBadge.mXiaobaoMsgCount;
        }
        allmess += bdMessageBadge.mImMessageCount;
        return allmess;
    }

    public static OrderBadge getInstance() {
        return getOrderBadge();
    }

    public static void save(OrderBadge ob) {
        setOrderBadge(ob);
    }

    public static void save(BdMessageBadge messageBadge) {
        setBdMessageBadge(messageBadge);
    }

    public static void update(BdMessageBadge messageBadge) {
        setBdMessageBadge(messageBadge);
    }

    public static void setBadge(BdMessageBadge messageBadge) {
        setBdMessageBadge(messageBadge);
    }

    public static BdMessageBadge getMessageBadge() {
        return getBdMessageBadge();
    }

    public static BdMessageBadge getBadge() {
        return getBdMessageBadge();
    }

    public static boolean isShowDot() {
        return shouldShowUnreadDot();
    }

    public static int getBadgeCount() {
        return getMessageCount();
    }
}
