/*
 * Builds explicit intents for routed screens by resolving a router URL to an activity class with
 * HBRouter.getActivityName. Callers can add extras before starting them. Each builder returns a
 * bare intent. startMainWithTab is the one method that starts anything: it adds the tab extra to
 * the main intent and launches it through ChatNavigator.
 */
package com.valsaro.minebex.trade.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.utils.ChatNavigator;

public final class RouteIntents {

    /**
     * 跳转到首页，并打开相应的tab
     */
    public static void startMainWithTab(Activity activity, int tab){
        // The tab number is passed through unchanged; ShowCouponFragment passes 0.
        Intent intentMain = ChatNavigator.getMainIntent(activity);
        intentMain.putExtra("tab",tab);
        ChatNavigator.startActivity(activity, intentMain);
    }
    /**
     * @return 查看原图
     */
    public static Intent imageCheckIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/image_check"));
        return intent;
    }

    public static Intent messageIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/c2c/message"));
        return intent;
    }


    /**
     * webview router
     */
    public static Intent webviewIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
        return intent;
    }

    /**
     * app scheme(minebex://)
     */
    public static Intent appSchemeIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName("minebex://" + MinebexConfig.mainRoute));
        return intent;
    }

    /**
     * 支付 router
     */
    public static Intent payIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME+"://bb/trade/pay"));
        return intent;
    }



}
