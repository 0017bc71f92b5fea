/*
 * Handles an ad by opening the web view screen, resolved through the router, with the ad's target
 * passed as the URL.
 */
package com.valsaro.minebex.adhandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ad.AdHandler;
import com.valsaro.beishop.bdbase.BeidianUtils;

public class WebAdsHandler extends AdHandler {

    /**
     * This is the prefix the handler is registered under in the ad router.
     */
    public static String httpPrefix = "http";

    @Override
    public final void handle(Ads ads, Context context) {
        String target = ads.target;
        Intent intent = new Intent();
        intent.setClass(context, HBRouter.getActivityName(BeidianUtils.toRouterUrl("bb/base/webview")));
        intent.putExtra("url", target);
        // The description becomes the page title when the ad has no title; for example, an empty
        // title with description "Sale" gives "Sale".
        intent.putExtra("title", TextUtils.isEmpty(ads.title) ? ads.desc : ads.title);
        context.startActivity(intent);
    }

}
