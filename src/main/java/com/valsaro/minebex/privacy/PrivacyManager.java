/*
 * Process-wide holder of the current privacy policy and host callback. It also provides helpers
 * for SDK initialization, document URL decoration and the first-install flag. init starts
 * analytics, error reporting and remote-config polling, then notifies the callback through
 * onAgreed.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.android.reporter.ReporterManager;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigUpdater;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class PrivacyManager {

    private static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    private PrivacyManager() {
    }

    /**
     * Written by PolicyLoadCallback and read by PolicyUpdateListener as the baseline for change
     * detection.
     */
    public PrivacyPolicy policy;

    public PrivacyCallback callback;

    public void init(Context context) {
        initSdks(context);

        if (callback != null) {
            callback.onAgreed();
        }
    }

    /**
     * 初始化统计、错误上报和远程配置
     */
    public static void initSdks(Context context) {
        // 统计相关
        AnalyseManager2.getInstance().enableReport(context);
        // 错误上报
        ReporterManager.getInstance().enable(context);
        // 远程配置
        ConfigUpdater.getInstance().schedulePolling();
    }

    public static String appendCommonParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("client_info"))) {
            builder.appendQueryParameter("client_info", PrivacyFileUtil.buildClientInfo());
        }
        PrivacyCallback privacyCallback = getInstance().callback;
        if (privacyCallback != null && privacyCallback.isPreview()) {
            builder.appendQueryParameter("preview", String.valueOf(privacyCallback.isPreview()));
        }
        return builder.build().toString();
    }

    // 是否第一次安装
    public static boolean isFirstInstall() {
        // Defaults to true when the key has never been written.
        return PreferenceUtils.getBooleanOrDefault(MinebexApp.getApplication(), "HBSDK_KEY_FIRST_INSTALL", true);
    }
}
