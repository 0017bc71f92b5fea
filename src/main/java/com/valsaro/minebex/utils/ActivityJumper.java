package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.MinebexApp;

/**
 * Opens the app's screens: plain starts and starts for a result (from an Activity, a Fragment or
 * any Context), home tabs, login and the web page screen.
 */
public class ActivityJumper {
    private static final String HOME_ROUTE = "obm/mart/home";
    private static final String WEBVIEW_ROUTE = "bb/base/webview";
    private static final String LOGIN_ROUTE = "bb/user/login";

    /** An intent for the screen registered for the route (no component when none is). */
    protected static Intent routeIntent(Context context, String route) {
        Intent intent = new Intent();
        Class<?> target = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + route);
        if (target != null && context != null) {
            intent.setClass(context, target);
        }
        return intent;
    }

    public static void startForResult(Object from, Intent intent, int requestCode) {
        try {
            if (from instanceof Fragment) {
                ((Fragment) from).startActivityForResult(intent, requestCode);
            } else if (from instanceof android.app.Fragment) {
                ((android.app.Fragment) from).startActivityForResult(intent, requestCode);
            } else if (from instanceof Activity) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else if (from instanceof Context) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Context) from).startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.errorWithTrace("ActivityJumper", e);
        }
    }

    public static void startActivityForResult(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void startFragmentForResult(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void startIntentForResult(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void launchForResult(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void startPageForResult(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void startActivityForResultSafe(Object from, Intent intent, int requestCode) {
        startForResult(from, intent, requestCode);
    }

    public static void startActivity(Object from, Intent intent) {
        startForResult(from, intent, -1);
    }

    public static void startIntent(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void launch(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void start(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startActivityDefault(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startPushLeftActivity(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startHome(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startMain(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startRouterIntent(Object from, Intent intent) {
        startActivity(from, intent);
    }

    public static void startLoginActivity(Object from, Intent intent) {
        startActivity(from, intent);
    }

    /** The web page screen; the caller puts the "url" extra. */
    public static Intent getWebViewIntent() {
        return routeIntent(MinebexApp.getApplication(), WEBVIEW_ROUTE);
    }

    public static Intent newIntent() {
        return getWebViewIntent();
    }

    public static Intent createIntent() {
        return getWebViewIntent();
    }

    public static Intent getLoginIntent(Context context) {
        return routeIntent(context, LOGIN_ROUTE);
    }

    public static Intent createLoginIntent(Context context) {
        return getLoginIntent(context);
    }

    /** The home screen, brought back to the top of the task. */
    public static Intent buildHomeIntent(Context context) {
        Intent intent = routeIntent(context, HOME_ROUTE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent buildMainIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static Intent createHomeIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static Intent getMainIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static Intent getRouterIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static Intent getFallbackIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static Intent createFallbackIntent(Context context) {
        return buildHomeIntent(context);
    }

    public static void startHomeTab(Activity activity, int tab) {
        Intent intent = buildHomeIntent(activity);
        intent.putExtra("tab", tab);
        startActivity(activity, intent);
    }

    public static void goHome(Activity activity, int tab) {
        startHomeTab(activity, tab);
    }

    public static void exitPage(Activity activity) {
        activity.finish();
    }

    public static void startProductDetail(Activity activity, String iid) {
        HBRouter.open(activity, HBRouter.URL_SCHEME + "://" + AppConfig.productPath + "?iid=" + iid);
    }

    public static void startMomentDetail(Activity activity, String momentId) {
        Intent intent = getWebViewIntent();
        intent.putExtra("url", "http://m.mall.example/wego/moment-detail.html?mid=" + momentId);
        startActivity(activity, intent);
    }

    /** True when there is no session: the login screen is opened instead. */
    public static boolean checkLoginAndRedirect(Context context) {
        return LoginInterceptor.intercept(context);
    }

    public static boolean intercept(Context context) {
        return checkLoginAndRedirect(context);
    }

    public static boolean interceptOpen(Context context) {
        return checkLoginAndRedirect(context);
    }
}
