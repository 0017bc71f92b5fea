/*
 * Singleton that dispatches a URL string to the first component that accepts it. open tries
 * HBRouter first, then the built-in handlers in a fixed order, then handlers from registered
 * providers, and finally minebex or app-name schemes through AdRouter. openWithFallback adds an
 * in-app web view for unhandled http(s) links. Providers are gathered by getInstance from
 * UriRouter, so only the instance reached through getInstance has them; the built-in handler list
 * is filled on the first open call and reused.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.util.ArrayList;
import java.util.List;

public final class UrlRouter {

    /**
     * Created at class load; its providers are filled by the first getInstance call that finds the
     * list empty.
     */
    private static UrlRouter INSTANCE = new UrlRouter();
    private List<UrlHandlerProvider> providers = new ArrayList<>();

    /**
     * List order sets precedence, because the first handler that returns true ends the search.
     */
    private List<UrlHandler> handlers = new ArrayList<>();

    private static boolean isHostOf(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public boolean open(String url, Context mContext) {
        if (TextUtils.isEmpty(url))
            return false;

        try {
            // HBRouter gets the first chance; when it opens the URL, no handler runs.
            if (HBRouter.open(mContext, url)) {
                LogUtils.debug("HBRouter", "Hit Directly Open url = " + String.valueOf(url));
                return true;
            }
            // Order matters: a download link on a site host reaches SiteUrlHandler first and only
            // falls through to AppDownloadUrlHandler when that handler returns false.
            if (handlers.isEmpty()) {
                handlers.add(new SiteUrlHandler());
                handlers.add(new AppDownloadUrlHandler());
                handlers.add(new InternalUrlHandler());
                handlers.add(new QqChatUrlHandler());
                handlers.add(new TelUrlHandler());
            }
            boolean handled = false;
            // 处理内部的handler
            for (final UrlHandler handler : handlers) {
                if (handler.canHandle(url)) {
                    // A handler that accepts the URL but returns false does not stop the loop;
                    // later handlers still get the URL.
                    handled = handler.handle(url, mContext);
                    if (handled) {
                        break;
                    }
                }
            }
            if (!handled) {
                // 处理预置的handler
                List<UrlHandler> extHandlers = new ArrayList<>();
                for (UrlHandlerProvider provider : providers) {
                    extHandlers.addAll(provider.getHandlers());
                }
                for (final UrlHandler handler : extHandlers) {
                    if (handler.canHandle(url)) {
                        handled = handler.handle(url, mContext);
                        if (handled) {
                            break;
                        }
                    }
                }
                // 处理非"http","https"的其他schemehost
                if (!handled) {
                    Uri uri = Uri.parse(url);
                    if (TextUtils.equals(uri.getScheme(), "minebex")
                            || TextUtils.equals(uri.getScheme(), MinebexConfig.appName)) {
                        handled = AdRouter.open(AdRouter.parseAd(uri), mContext);
                    }
                }
            }
            return handled;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean openWithFallback(String url, Context mContext) {
        if (TextUtils.isEmpty(url))
            return false;
        boolean handled = open(url, mContext);
        if (!handled) {
            // 特殊处理要用到内置的WebView打开的链接
            try {
                Uri uri = Uri.parse(url);
                if (TextUtils.equals(uri.getScheme(), "http")
                        || TextUtils.equals(uri.getScheme(), "https")) {
                    // With enableLogging set, only the site's own hosts and partner hosts open in
                    // the web view, and other hosts stay unhandled; without it, any http(s) host
                    // opens.
                    if (MinebexConfig.enableLogging) {
                        // A null host passes every isHostOf check, but matches() then throws; the
                        // empty catch leaves handled false.
                        if (!isHostOf(uri.getHost(), "shop.example")
                                && !isHostOf(uri.getHost(), "deals.example")
                                && !isHostOf(uri.getHost(), "kids.example")
                                && !isHostOf(uri.getHost(), "lend.example")
                                && !isHostOf(uri.getHost(), "config.shop.example")
                                && !isHostOf(uri.getHost(), "config-dev.shop.example")
                                && !isHostOf(uri.getHost(), SiteUrlHandler.STORE_DOMAIN)
                                && !uri.getHost().matches(SiteUrlHandler.PARTNER_HOST_PATTERN)) {
                            return handled;
                        }
                        Intent intent = ActivityJumper.getWebViewIntent();
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = ActivityJumper.getWebViewIntent();
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                    // handled is set only after startActivity returns; a failure inside the try
                    // leaves it false.
                    handled = true;
                }
            } catch (Exception e) {
            }
        }
        return handled;
    }

    /**
     * Objects from UriRouter.routeAll that are not UrlHandlerProvider are ignored; if none are
     * found, the lookup repeats on later calls.
     */
    public static UrlRouter getInstance() {
        if (INSTANCE.providers.isEmpty()) {
            for (Object o : UriRouter.routeAll("beibeiaction://minebex/register_url")) {
                if (o instanceof UrlHandlerProvider) {
                    INSTANCE.providers.add((UrlHandlerProvider) o);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Implemented by other modules to contribute extra handlers, which are consulted only after
     * the built-in ones decline.
     */
    public interface UrlHandlerProvider {
        List<UrlHandler> getHandlers();
    }
}
