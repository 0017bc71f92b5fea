package com.valsaro.minebex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 打开应用市场
 *
 */
public final class PackageUtils {

    /**
     * 打开应用市场
     *
     * @param marketPackage   应用市场的包名
     * @param targetAppId     目标应用
     */
    public static boolean openAppMarket(Context context, String marketPackage, String targetAppId) {
        Uri marketUri;

        // 添加vivo应用商店
        if (TextUtils.equals(marketPackage, "com.bbk.appstore")) {
            try {
                marketUri = Uri.parse("market://details?id="+ targetAppId+"&th_name=" + context.getPackageName());
                Intent vivo = new Intent(Intent.ACTION_VIEW, marketUri);
                vivo.setPackage("com.bbk.appstore");
                try {
                    context.startActivity(vivo);
                    return true;
                } catch (Exception e) {
                    // A launch failure, such as no matching activity, falls through to return
                    // false.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The generic URI carries only the target id, and an unknown market package leaves the
        // intent implicit, so any installed handler for market URIs may match.
        intent.setData(Uri.parse("market://details?id=" + targetAppId));

        if (TextUtils.equals("com.xiaomi.market", marketPackage)) {
            // 小米应用商店
            String packageName = "com.xiaomi.market";
            String activityName = "com.xiaomi.market.ui.AppDetailActivity";

            // Naming the component makes the intent go straight to this activity, without a
            // chooser.
            intent.setClassName(packageName, activityName);
        } else if (TextUtils.equals("com.bbk.appstore", marketPackage)) {
            // vivo 应用商店
            intent.setClassName("com.bbk.appstore",
                    "com.bbk.appstore.ui.AppStoreTabActivity");

        } else if (TextUtils.equals("com.oppo.market", marketPackage)) {
            // oppo 应用商店
            intent.setClassName("com.oppo.market", "a.a.a.aoz");
        } else if (TextUtils.equals("com.qihoo.appstore", marketPackage)) {
            // 360 应用商店
            intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.distribute.SearchDistributionActivity");
        } else if (TextUtils.equals("com.meizu.mstore", marketPackage)) {
            // 魅族应用商店
            intent.setClassName("com.meizu.mstore", "com.meizu.flyme.appcenter.activitys.AppMainActivity");
        } else if (TextUtils.equals("com.huawei.appmarket", marketPackage)) {
            // 华为应用商店
            intent.setClassName("com.huawei.appmarket", "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity");
        }

        // Resolution is checked first, so a missing store or activity gives false before any
        // launch is tried.
        if (!hasMarketActivity(context, intent, marketPackage)) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    private static boolean hasMarketActivity(Context context, Intent intent, String marketPackage) {
        // This store package skips the resolution check and is always treated as available; errors
        // from startActivity are still caught.
        if (TextUtils.equals("com.lenovo.leos.appstore", marketPackage)) {
            // 乐商店直接视为可用
            return true;
        }
        List<ResolveInfo> list = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The flags argument is COMPONENT_ENABLED_STATE_ENABLED, a constant from another API,
            // which is why the WrongConstant lint check is suppressed above.
            list = packageManager.queryIntentActivities(intent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is true only when at least one activity resolves; an exception leaves the
        // list null and gives false.
        return list != null && list.size() > 0;
    }

}
