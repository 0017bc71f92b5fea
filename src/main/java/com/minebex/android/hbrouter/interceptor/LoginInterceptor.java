package com.minebex.android.hbrouter.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;

/**
 * Stops routes that need login while there is no session and opens the login action instead.
 */
public final class LoginInterceptor {

    private static String loginAction;

    public static void setLoginAction(String action) {
        loginAction = action;
    }

    /**
     * True means the caller must stop. With no login action set, every route passes.
     */
    public static boolean intercept(Context context) {
        if (AccountManager.hasSession() || TextUtils.isEmpty(loginAction)) {
            return false;
        }
        // loginAction must not be a login route, or each open would intercept again.
        HBRouter.open(context, loginAction);
        return true;
    }
}
