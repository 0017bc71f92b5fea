/*
 * Checks a downloaded Weex JS bundle before it runs. Empty content fails, bundles Weex identifies
 * as Vue or Rax pass, and any other content passes only if it begins with the configured bundle
 * banner. Each failure logs the URL and the start of the content under a fixed tag.
 */
package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.weex.WeexConfig;
import com.taobao.weex.bridge.WXBridgeManager;

public class JsCodeCheckUtils {


    /**
     * Maximum number of content characters included in an error log entry.
     */
    public static final int JS_CODE_HEADER_DEFAULT_LENGTH = 100;

    public static final String TAG_JS_CODE_ERROR = "WeexJSContentInvalid";


    private JsCodeCheckUtils() {
    }

    /**
     * 直接检测weex的jsbundle内容是否符合规则
     */
    public static boolean isCompliant(final String url, final String jsContent) {

        // 1. 空内容检测
        if (TextUtils.isEmpty(jsContent)) {
            reportJsCodeError(url, jsContent);
            return false;
        }

        // 2. 检查vue rax 可放行
        WXBridgeManager.BundType bundType = WXBridgeManager.getInstance().getBundleType(null, jsContent);

        // Vue and Rax bundles skip the banner check entirely.
        if (bundType == WXBridgeManager.BundType.Vue || bundType == WXBridgeManager.BundType.Rax) {
            return true;
        }

        String weexHeader = WeexConfig.getWeexJsBundleBanner();

        // When no banner is configured, every bundle that is not Vue or Rax is rejected.
        if (TextUtils.isEmpty(weexHeader)) {
            reportJsCodeError(url, jsContent);
            return false;
        }

        if (jsContent.startsWith(weexHeader)) {
            return true;
        } else {
            reportJsCodeError(url, jsContent);
            return false;
        }
    }


    /**
     * 上报数据
     */
    private static void reportJsCodeError(final String url, final String jsContent) {

        // Content longer than 100 characters is cut to its first 100, and null content is logged
        // as an empty head.
        String errorMsg = "url:" + url +
                ";\nhead:" +
                (jsContent != null ? (jsContent.length() > JS_CODE_HEADER_DEFAULT_LENGTH ?
                        jsContent.substring(0, JS_CODE_HEADER_DEFAULT_LENGTH) : jsContent) : "");

        MinebexLogger.tag(TAG_JS_CODE_ERROR).e(errorMsg);
    }
}
