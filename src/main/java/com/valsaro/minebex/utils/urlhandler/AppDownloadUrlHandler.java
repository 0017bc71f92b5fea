/*
 * Routes download links to an external viewer. canHandle tests the URL against a built-in or
 * remotely configured regex, and handle fires an ACTION_VIEW intent, reporting success even when
 * no app can open it.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 执行下载处理
 */
public final class AppDownloadUrlHandler extends UrlHandler {
    @Override
    public boolean canHandle(String url) {
        // The default pattern covers shop or deals app/get pages, .apk files on the listed hosts,
        // and a store page carrying a pkgname parameter.
        String pattern = "((http|https)://(m|www)\\.(shop|deals)\\.example\\/app\\/get(.*)" +
                "|(http|https)://(m|www|dl)\\.(shop|deals|vendor)\\.example(.*)\\.apk$" +
                "|(http|https)://a\\.app\\.qq\\.com(.*)\\?pkgname=com.husor.beibei(.*))";
        ConfigManager2 manager2 = ConfigManager2.getInstance();
        //使用配置的下载协议
        if (manager2.config != null && !TextUtils.isEmpty(manager2.config.mAppDL)) {
            // A non-empty configured pattern replaces the default entirely rather than adding to
            // it.
            pattern = manager2.config.mAppDL;
        }
        // find() needs only a substring match, so an unanchored configured pattern can match
        // anywhere in the URL; the pattern is recompiled on every call.
        return Pattern.compile(pattern).matcher(url).find();
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("你的手机不支持浏览器下载,请到应用市场下载");
        }
        // True is returned even after the toast, so the router stops trying other handlers.
        return true;
    }
}
