/*
 * Acts as a fusing interceptor that wipes local state: it deletes three shared-preference files
 * and the c2c_im.db database through the application context. CacheCleaner is registered with
 * FusingManager during app launch.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fusing.FusingInterceptor;
import com.valsaro.minebex.utils.SharedPrefsUtil;

public final class CacheCleaner implements FusingInterceptor {

    @Override
    public final void doFusing() {
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "com.valsaro.beidian_preferences.xml");
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "PreferenceUtils.xml");
        Context context = MinebexApp.getApplication();
        String databaseName = "c2c_im.db";
        // A null application context only skips the database delete here; the preference deletions
        // before and after are still called.
        if (context != null && !TextUtils.isEmpty(databaseName)) {
            context.deleteDatabase(databaseName);
        }
        SharedPrefsUtil.deleteSharedPrefsFile(MinebexApp.getApplication(), "home_tab.xml");
    }
}
