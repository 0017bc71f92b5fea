// Stand-in for OPPO/HeyTap push's HeytapPushManager (R8 name a_2): push is not supported here.
// a(Context, boolean) = init, a() = isSupportPush, a(Context, key, secret, callback) = register, b() = unRegister.
package com.heytap.msp.push;

import android.content.Context;

public class a_2 {
    public static void a(Context context, boolean debug) {
    }

    public static boolean a() {
        return false;
    }

    /**
     * Never calls the callback, unlike the real register, which answers through onRegister.
     */
    public static void a(Context context, String appKey, String appSecret, com.heytap.msp.push.a.a_2 callback) {
    }

    public static void b() {
    }
}
