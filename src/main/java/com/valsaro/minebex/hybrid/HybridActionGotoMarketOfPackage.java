/*
 * Opens the device maker's own app store on a given package's page, choosing the store from
 * Build.MANUFACTURER, and replies with a plain boolean. The caller passes packageName and may pass
 * rejectMarket to veto the store for its maker. Seven manufacturer strings are recognised, each
 * mapped to one store package. Any other maker, an empty package name or a veto gives false.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.PackageUtils;

import org.json.JSONObject;

/**
 * 跳转到指定市场
 * 	//各市场包名
 * 	vivo: com.bbk.appstore
 * 	小米: com.xiaomi.market
 * 	360: com.qihoo.appstore
 * 	魅族: com.meizu.mstore
 * 	Oppo: com.oppo.market
 * 	Lenovo: com.lenovo.leos.appstore
 * 	华为: com.huawei.appmarket
 */
public class HybridActionGotoMarketOfPackage implements HybridAction {

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        // Both default to empty, so a null args object falls through to the empty-package failure
        // below.
        String rejectMarket = "";
        String pkgName = "";
        if (args != null) {
            rejectMarket = args.optString("rejectMarket", "");
            pkgName = args.optString("packageName", "");
        }

        if (TextUtils.isEmpty(pkgName)) {
            // Unlike the other actions, the result here is a bare Boolean rather than a JSON
            // object.
            callback.actionDidFinish(null, false);
            return;
        }

        // Matching ignores case, so a maker reported in lower or upper case still selects its
        // branch.
        String manufactory = Build.MANUFACTURER;
        if ("vivo".equalsIgnoreCase(manufactory)) {
            // The veto is a case-sensitive substring test for the same token this branch matches
            // on, so rejectMarket must spell it exactly as written here; one string listing
            // several tokens vetoes each of them. true is sent only when
            // PackageUtils.openAppMarket also reports success.
            if (!rejectMarket.contains("vivo") &&
                    PackageUtils.openAppMarket(context, "com.bbk.appstore", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("Xiaomi".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("Xiaomi") &&
                    PackageUtils.openAppMarket(context, "com.xiaomi.market", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("360".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("360") &&
                    PackageUtils.openAppMarket(context, "com.qihoo.appstore", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("Meizu".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("Meizu") &&
                    PackageUtils.openAppMarket(context, "com.meizu.mstore", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("OPPO".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("OPPO") &&
                    PackageUtils.openAppMarket(context, "com.oppo.market", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("LENOVO".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("LENOVO") &&
                    PackageUtils.openAppMarket(context, "com.lenovo.leos.appstore", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else if ("HUAWEI".equalsIgnoreCase(manufactory)) {
            if (!rejectMarket.contains("HUAWEI") &&
                    PackageUtils.openAppMarket(context, "com.huawei.appmarket", pkgName)) {
                callback.actionDidFinish(null, true);
            } else {
                callback.actionDidFinish(null, false);
            }
        } else {
            // Makers not listed above always get false.
            callback.actionDidFinish(null, false);
        }
    }

}
