/*
 * Opens the chat screen. The target activity class comes from an HBRouter route, the C2CIMParams
 * travel as the "param" extra, and openChat forwards only Activity contexts to startChat.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.c2c.bean.C2CIMParams;

public class ChatNavigator extends ActivityJumper {
    /**
     * 用户聊天
     */
    public static void startChat(Activity from, C2CIMParams param) {
        // param must be non-null. The login check runs before the uid check, so a redirect can
        // happen even when the uid is empty.
        if (checkLoginAndRedirect(from)) {
            return;
        }
        if (TextUtils.isEmpty(param.getmUid())){
            return;
        }
        Intent intent = createChatIntent(from);
        intent.putExtra("param", param);
        // setFlags replaces rather than adds, so CLEAR_TOP is the only flag on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startPushLeftActivity(from, intent);
    }

    public static void openChat(Context context, C2CIMParams param) {
        if (context instanceof Activity) {
            startChat((Activity) context, param);
        }
    }

    public static Intent createChatIntent(Context from) {
        Intent intent = new Intent();
        Class<?> chatActivityClass = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/im/chat");
        intent.setClass(from, chatActivityClass);
        return intent;
    }

    /**
     * Returns null when the package has no launcher activity.
     */
    public static Intent getLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
