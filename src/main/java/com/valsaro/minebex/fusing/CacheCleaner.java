/*
 * Default fusing interceptor that wipes app-local caches and settings so a failing start can
 * recover. doFusing deletes the config preferences, the image loader cache, the okhttp cache files
 * under the external cache directory (only while external storage is mounted), the hybrid
 * preferences and the WebView cache directory. It ends by deleting the preference file whose name
 * matches the one FusingManager keeps its crash count and crash times in, so crash tracking starts
 * over.
 */
package com.valsaro.minebex.fusing;

import android.content.Context;
import android.os.Environment;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.SharedPrefsUtil;

import java.io.File;

/**
 * <p>描述：默认缓存清理实现</p>
 */
public final class CacheCleaner implements FusingInterceptor {

    @Override
    public final void doFusing() {
        //清配置
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "com.valsaro.minebex.config.HBConfigManager.config.xml");
        //清除图片缓存
        ImageLoader.clearCache(MinebexApp.getApplication());
        //清除okhttp缓存
        Context context = MinebexApp.getApplication();
        if (context != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String okHttpCacheDir = context.getExternalCacheDir().getPath() + "/okhttp";
            File file = new File(okHttpCacheDir);
            SharedPrefsUtil.deleteFilesIn(file);
        }
        //清除Hybird配置信息
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "hyybird_utils.xml");
        //清除WebView本地缓存
        FileUtils.delete("/data/data/" + MinebexApp.getApplication().getPackageName() + "/webcache");
        //清除保险柜的标记
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "com.valsaro.minebex.fusing.fusing_flag.xml");
    }
}
