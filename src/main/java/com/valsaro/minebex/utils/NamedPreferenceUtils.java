/*
 * Wraps named SharedPreferences files, caching one instance per name for the life of the process.
 * Strings can be stored encrypted under a "fix:"-prefixed key. Reads prefer that key, then fall
 * back to the plain key; a plain value found this way is migrated on a single background thread,
 * which writes the encrypted copy and deletes the original. The typed getters and setters use the
 * plain key directly.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PreferenceUtils（可自定义SharedPreference的名字）
 */
public final class NamedPreferenceUtils {
    private static Map<String, SharedPreferences> preferencesCache = new HashMap<>();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A null context or name throws IllegalArgumentException. After the first call for a name, the
     * cached instance is returned no matter which context is passed.
     */
    public static final SharedPreferences getPreferences(Context context, String preferenceName) {
        if (context == null || preferenceName == null) {
            throw new IllegalArgumentException("params can not null!");
        }
        SharedPreferences preferences;
        if (preferencesCache.get(preferenceName) != null) {
            preferences = preferencesCache.get(preferenceName);
        } else {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            preferencesCache.put(preferenceName, preferences);
        }
        return preferences;
    }

    /**
     * Only the prefixed key is written; an older plain value under the same key stays until it is
     * removed.
     */
    public static void putEncryptedString(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor edit = getPreferences(context, prefName).edit();
        edit.putString(encryptedKey(key), SecurityUtils.encrypt(value));
        edit.apply();
    }

    public static String getEncryptedString(Context context, String prefName, String key) {
        // A missing value reads as an empty string.
        return getEncryptedStringOrDefault(context, prefName, key, "");
    }

    /**
     * Example: with only "token"="abc" stored, this returns "abc" and queues a task. Once the task
     * runs, "fix:token" holds the encrypted value, "token" is gone, and later reads decrypt.
     */
    public static String getEncryptedStringOrDefault(Context context, String prefName, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(context, prefName);
        String encryptStr = preferences.getString(encryptedKey(key), null);
        if (encryptStr == null) {
            String normalStr = preferences.getString(key, null);
            if (normalStr == null) {
                return defaultValue;
            }
            //  异步修复加密存储问题
            executor.submit(new NamedEncryptedPutTask(context, prefName, key, normalStr));
            return normalStr;
        }
        return SecurityUtils.decrypt(encryptStr);
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        SharedPreferences.Editor edit = getPreferences(context, prefName).edit();
        edit.putInt(key, value);
        edit.apply();
    }


    /**
     * The Integer default is unboxed, so passing null throws NullPointerException.
     */
    public static int getIntOrDefault(Context context, String prefName, String key, Integer defaultValue) {
        return getPreferences(context, prefName).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences(context, prefName).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean3(Context context, String prefName, String key) {
        return getBooleanOrDefault(context, prefName, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String prefName, String key, boolean defaultValue) {
        return getPreferences(context, prefName).getBoolean(key, defaultValue);
    }

    public static void clearPreferences(Context context, String prefName) {
        getPreferences(context, prefName).edit().clear().apply();
    }

    public static void removePreference(Context context, String prefName, String key) {
        SharedPreferences.Editor edit = getPreferences(context, prefName).edit();
        // Both forms are removed so that a later encrypted read cannot fall back to an old plain
        // value.
        edit.remove(key).remove(encryptedKey(key)).apply();
    }

    private static String encryptedKey(String key) {
        return "fix:" + key;
    }

    /**
     * Holds the context weakly; if the context has been collected, the migration is skipped and
     * retried on the next read that finds the plain value.
     */
    static final class NamedEncryptedPutTask implements Runnable {

        private String key, value, preferenceName;// 需要获取的sp名称

        private WeakReference<Context> contextRef;

        NamedEncryptedPutTask(Context context, String preferenceName, String key, String value) {
            this.preferenceName = preferenceName;
            this.key = key;
            this.value = value;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public final void run() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            // The encrypted write and the plain-key removal share one editor, so a single apply
            // commits both.
            SharedPreferences.Editor edit = NamedPreferenceUtils.getPreferences(context, preferenceName).edit();
            edit.putString(encryptedKey(key), SecurityUtils.encrypt(value));
            edit.remove(key);
            edit.apply();
        }
    }

}
