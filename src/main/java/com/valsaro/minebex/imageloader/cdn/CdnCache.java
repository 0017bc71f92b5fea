/*
 * Persists the CDN host most recently marked as failing, with the time it was saved, in the
 * private "cdn_cache" preferences. The host is read back only while it is under two days old.
 * CdnSwitcher writes it whenever it marks a host unusable.
 */
package com.valsaro.minebex.imageloader.cdn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用于保存记录
 */
public final class CdnCache {

    /**
     * 保存上次发生异常的cdn
     *
     * @param context
     * @param cdnName cdn的域名
     */
    public static void saveCdnName(Context context, String cdnName){
        if (context == null || TextUtils.isEmpty(cdnName)){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("cdn_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cdn_name", cdnName);
        editor.putLong("cdn_time", System.currentTimeMillis());
        // commit() writes synchronously, so a later getCdnName call sees the new host and time
        // together.
        editor.commit();
    }

    /**
     * 获取上次异常的cdn的域名
     * 判断是否在两天之后，超过则返回""
     *
     * @param context
     * @return cdn的域名
     */
    public static String getCdnName(Context context){
        if (context == null){
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("cdn_cache", Context.MODE_PRIVATE);
        String cdnName = sharedPreferences.getString("cdn_name", "");
        long savedTime = sharedPreferences.getLong("cdn_time", 0);
        // Both values must be present; a zero time means nothing was ever saved.
        if (!TextUtils.isEmpty(cdnName) && savedTime != 0) {
            // 1000*60*60*24*2 = 172,800,000 ms; a host saved at time T is returned until T +
            // 172,800,000 and "" after that.
            if (System.currentTimeMillis() - savedTime > 1000 * 60 * 60 * 24 * 2) {
                return "";
            }
            return cdnName;
        }
        return "";
    }
}
