package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.core.RouteRegistry;

import java.util.List;

/**
 * 处理应用内的 beibeiaction:// 动作链接 (runs the actions that bundle.json registers for the link)
 */
public final class InternalUrlHandler extends UrlHandler {

    @Override
    public boolean canHandle(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("beibeiaction://");
    }

    @Override
    public boolean handle(String url, Context mContext) {
        // Every route found runs, in list order; false means nothing ran.
        List<RouteRegistry> routes = RouteRegistry.findRoutes(Uri.parse(url));
        if (routes == null || routes.isEmpty()) {
            return false;
        }
        for (RouteRegistry route : routes) {
            route.execute();
        }
        return true;
    }
}
