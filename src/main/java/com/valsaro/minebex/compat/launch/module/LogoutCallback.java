/*
 * Handles account errors reported through ErrorHandler. logout clears the account, ad caches, two
 * preferences, IM data and push tokens, shuts down the message service on a new thread, resets the
 * login type, and then sends the user to the home route with a "logout" extra. toLogin does only
 * that navigation, and getContext returns the current activity, which may be null.
 */
package com.valsaro.minebex.compat.launch.module;

import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.utils.ErrorHandler.AccountCallback;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.push.PushManager2;
import com.valsaro.im.xmppsdk.db.DBHelper;

final class LogoutCallback implements AccountCallback {

    private AppLaunchModule module;

    LogoutCallback(AppLaunchModule module) {
        this.module = module;
    }

    @Override
    public final void logout() {
        // The ad cache is reloaded and only then cleared, with both steps running right after the
        // account logout.
        AccountManager.logout();
        // 清空缓存的广告数据
        AdsCacheManager.getInstance().reloadAds();
        AdsCacheManager.getInstance().clearCache();
        PreferenceUtils.removePreference(MinebexApp.appContext, "key_material_publish_save_data");
        PreferenceUtils.removePreference(MinebexApp.appContext, "key_kaoshi");
        DBHelper.delectAllIMData(MinebexApp.appContext);
        // The message service shutdown runs on its own thread, so logout returns without waiting
        // for it.
        new LogoutThread(this).start();
        PushManager2.clearAllTokens();
        PreferenceUtils.putInt(MinebexApp.getApplication(), "bd_login_type", 0);
        // As in toLogin, navigation is skipped when no activity is in front.
        if (MinebexApp.getCurrentActivity() != null && !MinebexApp.getCurrentActivity().getClass().getName().equals("com.valsaro.beishop.mine.account.activity.LoginActivity")) {
            Intent intent = new Intent();
            intent.setClass(MinebexApp.appContext, HBRouter.getActivityName(BeidianUtils.toRouterUrl("obm/mart/home")));
            intent.putExtra("logout", true);
            // The intent is started from the current activity rather than the application context,
            // so no new-task flag is needed.
            MinebexApp.getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public final void toLogin() {
        // Without a foreground activity, there is nothing to start the intent from, so the call
        // returns without navigating.
        if (MinebexApp.getCurrentActivity() == null) {
            return;
        }

        if (!MinebexApp.getCurrentActivity().getClass().getName().equals("com.valsaro.beishop.mine.account.activity.LoginActivity")) {
            Intent intent = new Intent();
            intent.setClass(MinebexApp.appContext, HBRouter.getActivityName(BeidianUtils.toRouterUrl("obm/mart/home")));
            intent.putExtra("logout", true);
            MinebexApp.getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public final Context getContext() {
        return MinebexApp.getCurrentActivity();
    }
}
