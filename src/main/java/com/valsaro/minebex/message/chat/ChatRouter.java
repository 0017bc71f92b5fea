/*
 * Static helpers that open chat-related pages through HBRouter, passing parameters either in a
 * Bundle or in the route URI's query.
 */
package com.valsaro.minebex.message.chat;

import android.app.Activity;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.ChatNavigator;

public final class ChatRouter extends ChatNavigator {

    public static void openOrderDetail(Activity activity, String oid, String uid, String avatar, String nick) {
        Bundle bundle = new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("uid", uid);
        bundle.putString("avatar", avatar);
        bundle.putString("nick", nick);
        // Marks the order detail page as opened from chat.
        bundle.putBoolean("comefrom_chat", true);
        HBRouter.open(activity, "minebex://bb/c2c/order_detail", bundle);
    }

    public static void openWegoMine(Activity activity, String targetUid) {
        // The values are joined into the query as they are, and the calling activity's class name
        // is sent as test_page.
        String uri = "minebex://bb/c2c/wego_mine?uid=" + targetUid + "&test_page=" + activity.getClass().getName();
        HBRouter.open(activity, uri);
    }

    public static void openComplain(Activity activity, String uid, int keyCorrelationType) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        // The complaint page receives the uid and the correlation type that the caller supplied.
        bundle.putInt("key_correlation_type", keyCorrelationType);
        HBRouter.open(activity, "minebex://bb/c2c/complain", bundle);
    }
}
