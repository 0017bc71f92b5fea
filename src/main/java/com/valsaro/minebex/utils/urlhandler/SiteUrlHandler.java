/*
 * Claims http(s) links whose host belongs to the site's own domains and turns them into in-app
 * screens. canHandle parses the host with java.net.URL and accepts shop.example, STORE_DOMAIN,
 * lend.example or their subdomains, or any host matching PARTNER_HOST_PATTERN. handle either
 * passes a JSON beibeiapp_info query value to AdRouter, or matches the URL against fixed page
 * patterns to open brand, overseas item, group-buy item or moment-detail screens. Partner hosts
 * pass canHandle, but no branch of handle serves them, so handle returns false and the router
 * moves on.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理自家站点域名的链接
 */
public final class SiteUrlHandler extends UrlHandler {

    /**
     * This field is public and mutable, and UrlRouter's web fallback also reads it and
     * PARTNER_HOST_PATTERN, so a change affects both classes.
     */
    public static String STORE_DOMAIN = "store.example";
    /**
     * It is used with String.matches, which must cover the whole host: a.depot.example matches,
     * but depot.example.org does not.
     */
    public static String PARTNER_HOST_PATTERN = "(.*\\.)?(depot\\.example|group\\.example)";

    /**
     * True for an exact host or any subdomain: with domain shop.example, m.shop.example passes,
     * while myshop.example fails because of the required dot.
     */
    private static boolean isHostOf(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public boolean canHandle(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL httpUrl = new URL(url);
            String host = httpUrl.getHost();
            return isHostOf(host, "shop.example")
                    || isHostOf(host, STORE_DOMAIN)
                    || isHostOf(host, "lend.example")
                    || host.matches(PARTNER_HOST_PATTERN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handle(String url, Context mContext) {
        Intent intent = null;
        // Only an Activity context is served, because the screens are started through
        // ActivityJumper with an Activity; any other context returns false.
        if (mContext != null && mContext instanceof Activity) {
            final Activity mActivity = (Activity) mContext;
            try {
                URL httpUrl = new URL(url);
                String host = httpUrl.getHost();
                Uri uri = Uri.parse(url);
                if (isHostOf(host, "shop.example")
                        || isHostOf(host, STORE_DOMAIN)
                        || isHostOf(host, "lend.example")
                        ) {
                    // 增加规则，使用渠道内的规则
                    if (!TextUtils.isEmpty(uri.getQueryParameter("beibeiapp_info"))) {
                        // When present, beibeiapp_info takes precedence over every path pattern
                        // below.
                        String ad_info = uri.getQueryParameter("beibeiapp_info");
                        // A null result makes the next line throw; that and any parse exception
                        // are caught below and give false.
                        Ads ads = GsonUtils.fromJson4(ad_info, Ads.class);
                        // 同时保存原始的跳转参数
                        ads.mRawParams = ad_info;
                      // AdRouter's result is returned directly, skipping the intent launch at the
                      // end.
                      return AdRouter.open(ads, mContext);
                    } else {
                        if (Pattern.compile("www\\.shop\\.example/martshow/(\\d+).html").matcher(url).find()) {
                            // 专场
                            intent = IntentUtils.buildIntent("minebex://brand");
                            Matcher matcher = Pattern.compile("www\\.shop\\.example/martshow/(\\d+).html")
                                    .matcher(url);
                            if (matcher.find()) {
                                // An id beyond int range makes Integer.valueOf throw; the outer
                                // catch still lets the already built brand intent launch below,
                                // just without these extras.
                                intent.putExtra("event_id", Integer.valueOf(matcher.group(1)));
                                intent.putExtra("mid", Integer.valueOf(matcher.group(1)));
                                // A non-numeric fragment is dropped by the empty catch, and the
                                // screen opens without iid.
                                if (!TextUtils.isEmpty(Uri.parse(url).getFragment())) {
                                    try {
                                        int iid = Integer.parseInt(Uri.parse(url).getFragment());
                                        intent.putExtra("iid", iid);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else if (Pattern.compile("www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?").matcher(url).find()) {
                            // 海淘
                            intent = IntentUtils.buildIntent("minebex://oversea_item_detail");
                            Matcher matcher = Pattern.compile("www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?")
                                    .matcher(url);
                            if (matcher.find()) {
                                intent.putExtra("iid", Integer.valueOf(matcher.group(1)));
                                // Group 2 looks like #sid=7, and splitting on = yields vid 7;
                                // detail/88.html#sid=7 therefore gives iid 88 and vid 7.
                                if (!TextUtils.isEmpty(matcher.group(2))) {
                                    intent.putExtra("vid",
                                            Integer.valueOf(matcher.group(2).split("=")[1]));
                                }
                            }
                        } else if (Pattern.compile("www\\.shop\\.example/tuan/detail/(\\d+).html")
                                .matcher(url)
                                .find()) {
                            // 拼团
                            intent = IntentUtils.buildIntent("minebex://tuan_item_detail");
                            Matcher matcher = Pattern.compile("www\\.shop\\.example/tuan/detail/(\\d+).html")
                                    .matcher(url);
                            if (matcher.find()) {
                                // Only iid is passed; for example, tuan/detail/501.html gives iid
                                // 501.
                                intent.putExtra("iid", Integer.valueOf(matcher.group(1)));
                            }

                        } else if (Pattern.compile("m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)")
                                .matcher(url)
                                .find()) {
                            Matcher matcher = Pattern.compile("m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)")
                                    .matcher(url);
                            if (matcher.find()) {
                                // The moment screen is started directly and true is returned
                                // without building an intent; mid must directly follow the
                                // question mark to match.
                                ActivityJumper.startMomentDetail(mActivity,
                                        String.valueOf(matcher.group(1)));
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached by the three intent branches; site hosts whose path matches no pattern leave
            // intent null and return false.
            if (intent != null) {
                ActivityJumper.startPushLeftActivity(mActivity, intent);
                return true;
            }
        }
        return false;
    }
}
