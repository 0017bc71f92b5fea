package com.torvilia.obm.adsconfig;

import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.File;

public final class AdsCacheConfig {

    /**
     * While an ads preview time is set, the cached ads are dropped at start so the preview's ads are
     * fetched again.
     */
    public static void clearAdsIfConfigured() {
        Application application = MinebexApp.getApplication();
        // A preview time of 0 or less, or none stored, means no preview, and the caches stay.
        if (PreferenceUtils.getLongOrDefault(application, "ads_preview_time", 0) <= 0) {
            return;
        }
        // listFiles gives null for a missing folder. Only direct entries are deleted, and delete
        // results are not checked.
        File[] files = new File(application.getCacheDir(), "ads_disk_lru_cache").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // apply() writes asynchronously.
        application.getSharedPreferences("com.valsaro.minebex.data.expired", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
