package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;

public final class UrlRouter {
    public static void openAdWithLoginCheck(Context context, Ads ads) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
        } else {
            openAdTarget(context, ads);
        }
    }

    public static void openAdTarget(Context context, Ads ads) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
            return;
        }

        String ver = ads.ver;
        if (!TextUtils.isEmpty(ver)) {
            // Version names are compared part by part as numbers. When the app's version is lower
            // than ver, the update prompt is shown instead of the ad.
            if (!AutumnBoxUtils.isVersionAtMost(ver, DeviceInfo.getAppVersionName(MinebexApp.getApplication()))) {
                // The update prompt is skipped for a null context, but the ad still does not open.
                if (context != null) {
                    HBRouter.open(context, "beibeiaction://minebex/show_update");
                }
                return;
            }
        }

        // Click tracking runs only for ads with a nonzero rid; attach_id is added only for a
        // nonzero iid, as a string.
        if (ads.rid != 0) {
            ArrayMap params = new ArrayMap<>();
            params.put("target", ads.target);
            params.put("rid", ads.rid);
            params.put("sid", ads.sid);
            params.put("title", ads.title);
            params.put("e_name", ads.e_name);
            params.put("gdesc", ads.mCategoryTitle);
            if (ads.iid != 0) {
                params.put("attach_id", Integer.toString(ads.iid));
            }
            params.put("item_track_data", ads.item_track_data);
            // Extra analytics entries are merged last, so their keys replace the fixed ones above.
            params.putAll(ads.getExtraAnalyseInfos());

            PageTracker.getInstance().trackAdClick(null, null, params);
        }

        boolean isBDAction = false;
        String target = ads.target;
        // 是否以已知的 scheme 开头
        for (int i = 0; i < MinebexConfig.schemes.length; i++) {
            if (target.startsWith(MinebexConfig.schemes[i])) {
                isBDAction = true;
                break;
            }
        }

        if (!isBDAction) {
            target = "minebex://" + target;
        }
        boolean isHit = HBRouter.open(context, target, ads.getBundle());
        if (isHit) {
            LogUtils.info("HBRouter", "Hit 通过 Ad 打开 url = " + target);
        } else {
            tryOpenUrlWithBundle(context, ads.target, null);
        }
    }

    public static void openAd(Context context, Ads ads) {
        openAdTarget(context, ads);
    }

    public static void openAds(Context context, Ads ads) {
        openAdTarget(context, ads);
    }

    public static void handleAds(Context context, Ads ads) {
        openAdTarget(context, ads);
    }

    /**
     * All ad entry points reach the session check in openAdTarget; among the URL entry points only
     * openUrl and openUrlWithBundle check it, and the rest route directly.
     */
    public static boolean open(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean open(Context context, String url, Bundle b) {
        return tryOpenUrlWithBundle(context, url, b);
    }

    public static void route(Context context, Ads ads) {
        openAdTarget(context, ads);
    }

    public static boolean route(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean route(Context context, String url, Bundle b) {
        return tryOpenUrlWithBundle(context, url, b);
    }

    public static boolean navigate(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean navigate(Context context, String url, Bundle b) {
        return tryOpenUrlWithBundle(context, url, b);
    }

    public static boolean tryOpen(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean tryOpen(Context context, String url, Bundle b) {
        return tryOpenUrlWithBundle(context, url, b);
    }

    public static boolean openTarget(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean openTarget(Context context, String url, Bundle b) {
        return tryOpenUrlWithBundle(context, url, b);
    }

    public static boolean handleTarget(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static void openUrl(Context context, String url) {
        openUrlWithBundle(context, url, null);
    }

    public static void openUrlWithBundle(Context context, String url, Bundle b) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
            return;
        }
        tryOpenUrlWithBundle(context, url, b);
    }

    public static boolean tryOpenUrl(Context context, String url) {
        return tryOpenUrlWithBundle(context, url, null);
    }

    public static boolean tryOpenUrlWithBundle(Context context, String url, Bundle b) {
        // Null or empty input returns false before any routing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("beibeiaction://")) {
            return HBRouter.open(context, url, b);
        }

        boolean isBDAction = false;
        // 是否以已知的 scheme 开头
        for (int i = 0; i < MinebexConfig.schemes.length; i++) {
            if (url.startsWith(MinebexConfig.schemes[i])) {
                isBDAction = true;
                break;
            }
        }

        if (!isBDAction) {
            // Any URL without a configured scheme gets this prefix, so the http branch below is
            // reached only by URLs that matched a configured scheme.
            url = "obm://" + url;
        }

        boolean isHit;
        if (url.startsWith("http")) {
            // Web links need a context to start an activity, so a null one returns false.
            if (context == null) {
                return false;
            }
            // http开头直接打开h5
            if (url.contains("weex") && !url.contains("beibeiapp_info")) {
                // Links containing weex, unless they also contain beibeiapp_info, go to the screen
                // registered for that route; if none is registered the result is false and nothing
                // opens.
                Class clazz = HBRouter.getActivityName("obm://bb/base/weex");
                if (clazz != null) {
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("url", url);
                    // NEW_TASK lets the start work from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    isHit = true;
                } else {
                    isHit = false;
                }
            } else {
                Intent intent = new Intent();
                // Every other web link opens the webview screen and counts as a hit.
                intent.setClass(context, HBRouter.getActivityName(AppUtils.toRouterUrl("bb/base/webview")));
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                isHit = true;
            }
        } else {
            // HBRouter gets an empty bundle when none was passed.
            isHit = HBRouter.open(context, url, b == null ? new Bundle() : b);
        }
        return isHit;
    }

}
