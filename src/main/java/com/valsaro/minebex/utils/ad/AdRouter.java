package com.valsaro.minebex.utils.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;

/**
 * Ads 处理类
 */
public final class AdRouter {

    /**
     * Maps a target string, or "http" for the web fallback, to an AdHandler class. The map is
     * static, so registrations last for the process, and a later register() with the same key
     * replaces the earlier class.
     */
    private static ArrayMap<String, Class> handlerClasses = new ArrayMap<>();

    public static void register(final String url, final Class clazz) {
        handlerClasses.put(url, clazz);
    }

    /**
     * Uses the public no-argument constructor and returns null for a null class or a failed
     * instantiation. A class that is not an AdHandler throws ClassCastException, which the try in
     * dispatch() turns into a false result.
     */
    private static AdHandler createHandler(Class clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return (AdHandler) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 跳转动作
     */
    public static boolean open(Ads ad, Context context) {
        // ad must be non-null. The rewrite below changes the caller's Ads object itself, so the
        // new target stays on it after this call.
        if (!TextUtils.isEmpty(ad.target) && ad.target.contains("yuerbaoapp")) {
            // 能处理 yuerbaojump:// 时, 把 target 中的 yuerbaoapp 换成 yuerbaojump
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(android.net.Uri.parse("yuerbaojump://"));
            // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
            // which are the ones a plain VIEW intent could start.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                ad.target = ad.target.replace("yuerbaoapp", "yuerbaojump");
            }
        }

        return dispatch(ad, context);
    }

    /**
     * Returns true when something handled the ad, and the update prompt counts as handling. Any
     * exception thrown inside, from parsing, routing or a handler, is swallowed and gives false.
     */
    private static boolean dispatch(Ads ad, Context context) {
        try {
            if (handlerClasses.isEmpty()) {
                // Runs when no handler class is registered yet, before any lookup below. It runs
                // again on every dispatch for as long as the map stays empty.
                UriRouter.routeAll("beibeiaction://minebex/register_ads");
            }

            // 必须安装指定版本以上的应用才可以跳转
            String ver = ad.ver;
            if (!TextUtils.isEmpty(ver)) {
                String verName = DeviceInfo.getAppVersionName(MinebexApp.getApplication());
                // Compared part by part as numbers, so "10.0" is above "9.0".
                if (!AutumnBoxUtils.isVersionAtMost(ver, verName)) {
                    // 弹出升级提示框
                    if (context != null)
                        HBRouter.open(context, "beibeiaction://minebex/show_update");
                    // Returns true even when context is null and no prompt is shown, so the caller
                    // treats the ad as handled although nothing was opened.
                    return true;
                }
            }

            // 统计广告点击
            if (ad.rid != 0) {
                // The click is reported only for ads with a nonzero rid, and attach_id only for a
                // nonzero iid. The extra analysis entries are merged last, so they overwrite any
                // key of the same name set above.
                ArrayMap infos = new ArrayMap();
                infos.put("target", ad.target);
                infos.put("rid", ad.rid);
                infos.put("sid", ad.sid);
                infos.put("title", ad.title);
                infos.put("e_name", ad.e_name);
                infos.put("gdesc", ad.mCategoryTitle);
                if (ad.iid != 0)
                    infos.put("attach_id", Integer.toString(ad.iid));
                infos.put("item_track_data", ad.item_track_data);
                infos.putAll(ad.getExtraAnalyseInfos());
                PageTracker.getInstance().trackAdClick(null, null, infos);
            }

            // 如果ad.target不是已知的scheme, 则补上 minebex:// 前缀
            String target = ad.target;
            boolean isKnownScheme = false;
            for (String scheme : MinebexConfig.schemes) {
                if (target.startsWith(scheme)) {
                    isKnownScheme = true;
                    break;
                }
            }
            if (!isKnownScheme) {
                target = "minebex://" + target;
            }

            // Hbrouter 统一通道处理
            boolean ret = HBRouter.open(context, target, ad.getBundle());
            // HBRouter got the possibly prefixed target, but the handler lookups below still use
            // the unprefixed ad.target.
            if (ret) {
                LogUtils.log("HBRouter", "Hit 通过 Ad 打开 url = " + target);
                return true;
            }

            // Fallback when HBRouter did not open the target. The handler key is the raw
            // ad.target, so it must equal the string given to register().
            AdHandler handler = null;
            if (ad.target.startsWith("http")) {
                // 判断 beibeiapp_info 字段是否存在,存在的话解析 beibeiapp_info 字段
                if (ad.target.contains("beibeiapp_info")) {
                    // For a web target carrying beibeiapp_info, that query value is JSON for a
                    // whole Ads. The parsed ad replaces the local one, keeps the raw JSON in
                    // mRawParams, and its own target selects the handler.
                    Uri uri = Uri.parse(ad.target);
                    String param = uri.getQueryParameter("beibeiapp_info");
                    if (!TextUtils.isEmpty(param)) {
                        ad = GsonUtils.fromJson4(uri.getQueryParameter("beibeiapp_info"), Ads.class);
                        ad.mRawParams = param;
                        handler = createHandler(handlerClasses.get(ad.target));
                    }
                }
                // 不存在或者不匹配则交给 http 的处理类
                if (handler == null) {
                    ad.target = target;
                    handler = createHandler(handlerClasses.get("http"));
                }
            } else {
                // A non-web target needs an exact-match registration; with none, the method falls
                // through to false.
                handler = createHandler(handlerClasses.get(ad.target));
            }
            if (handler != null) {
                handler.handle(ad, context);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null when the target parameter is missing or empty. Numeric fields use parseInt or
     * parseLong without a catch, so a non-numeric value throws NumberFormatException to the
     * caller. The one exception is detail's iid, which is checked with isDigitsOnly first.
     */
    public static Ads parseAd(Uri uri) {
        Ads ads = new Ads();
        String target = uri.getQueryParameter("target");
        if (target == null || TextUtils.isEmpty(target)) {
            return null;
        }

        target = uri.getQueryParameter("target");
        String data = uri.getQueryParameter("data");
        if (TextUtils.equals(target, "webview") && !TextUtils.isEmpty(data)
                && TextUtils.equals(data, "back_shell")) {
            // A webview target whose data is "back_shell" is treated as target "back_shell", so it
            // takes the generic branch at the end.
            target = "back_shell";
        }

        if (TextUtils.equals(target, "tabs")) {
            ads.target = target;
            // For tabs, the tab name is kept in desc.
            ads.desc = uri.getQueryParameter("tab");
            ads.data = uri.getQueryParameter("data");
        } else if (TextUtils.equals(target, "martshow")) {
            ads.target = target;
            // martshow keeps iid as a string in data and mid in desc.
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                ads.data = uri.getQueryParameter("iid");
            }
            ads.desc = uri.getQueryParameter("mid");
        } else if (TextUtils.equals(target, "detail")) {
            ads.target = target;
            // Example: target=detail&iid=123 gives iid 123, data null and sid -1, since a missing
            // sid is stored as -1 here.
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid")) && TextUtils.isDigitsOnly(uri.getQueryParameter("iid"))) {
                ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            }
            ads.data = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            } else {
                ads.sid = -1;
            }
        } else if (TextUtils.equals(target, "webview")) {
            // The destination comes from the decoded url parameter, so the target becomes a URL
            // rather than "webview".
            ads.target = Uri.decode(uri.getQueryParameter("url"));
            ads.title = uri.getQueryParameter("title");
            ads.desc = uri.getQueryParameter("desc");
        } else {
            // For any other target, each parameter is copied to the field of the same name.
            // Numeric fields are set only when their parameter is non-empty and otherwise keep the
            // defaults of a new Ads.
            ads.target = target;
            ads.desc = uri.getQueryParameter("desc");
            ads.img = uri.getQueryParameter("img");
            ads.mToken = uri.getQueryParameter("token");
            if (!TextUtils.isEmpty(uri.getQueryParameter("begin"))) {
                ads.begin = Long.parseLong(uri.getQueryParameter("begin"));
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter("end"))) {
                ads.end = Long.parseLong(uri.getQueryParameter("end"));
            }
            ads.ver = uri.getQueryParameter("ver");
            if (!TextUtils.isEmpty(uri.getQueryParameter("login"))) {
                ads.login = Integer.parseInt(uri.getQueryParameter("login"));
            }
            ads.data = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(uri.getQueryParameter("type"))) {
                ads.type = Integer.parseInt(uri.getQueryParameter("type"));
            }
            ads.title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(uri.getQueryParameter("mid"))) {
                ads.mid = Integer.parseInt(uri.getQueryParameter("mid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("rid"))) {
                ads.rid = Integer.parseInt(uri.getQueryParameter("rid"));
            }
            ads.oid = uri.getQueryParameter("oid");
            if (!TextUtils.isEmpty(uri.getQueryParameter("position"))) {
                ads.position = Integer.parseInt(uri.getQueryParameter("position"));
            }
        }
        return ads;
    }
}
