/*
 * Wraps one SharedPreferences file named "PreferenceUtils", opened lazily and kept in a static
 * field. Strings can be stored encrypted under a "fix:"-prefixed key and read back with a fallback
 * to the plain key; a plain value found this way is then migrated in the background. The typed
 * getters and setters work on plain keys, and several public methods only forward to others under
 * other names.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PreferenceUtils
 */
public final class PreferenceUtils {

    /**
     * Set by the first getPreferences call; any context passed later is ignored.
     */
    private static SharedPreferences preferences;

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * There is no null check, so a null context on the first call throws NullPointerException.
     */
    public static final SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putEncryptedString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(encryptedKey(key), SecurityUtils.encrypt(value));
        edit.apply();
    }

    public static String getEncryptedString(Context context, String key) {
        return getEncryptedStringOrDefault(context, key, "");
    }

    /**
     * Lookup order is the encrypted key, then the plain key, then the default. Finding a plain
     * value queues an EncryptedPutTask and returns the value unchanged.
     */
    public static String getEncryptedStringOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        String encryptStr = preferences.getString(encryptedKey(key), null);
        if (encryptStr == null) {
            String normalStr = preferences.getString(key, null);
            if (normalStr == null) {
                return defaultValue;
            }
            //  异步修复加密存储问题
            executor.submit(new EncryptedPutTask(context, key, normalStr));
            return normalStr;
        }
        return SecurityUtils.decrypt(encryptStr);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt2(Context context, String key) {
        return getIntOrDefault(context, key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong2(Context context, String key) {
        return getLongOrDefault(context, key, 0);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Passing a null Integer default throws NullPointerException on unboxing.
     */
    public static int getIntOrDefault(Context context, String key, Integer defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        // Removes both the plain and the encrypted entry for the key.
        edit.remove(key).remove(encryptedKey(key)).apply();
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep a strong reference for
     * callbacks to keep arriving.
     */
    public static void registerChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener
            listener) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    private static String encryptedKey(String key) {
        return "fix:" + key;
    }

    /**
     * The context is held weakly; if it has been collected, the plain value stays and is migrated
     * on a later read.
     */
    static final class EncryptedPutTask implements Runnable {

        private String key, value;

        private WeakReference<Context> contextRef;

        EncryptedPutTask(Context context, String key, String value) {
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
            SharedPreferences.Editor edit = PreferenceUtils.getPreferences(context).edit();
            edit.putString(encryptedKey(key), SecurityUtils.encrypt(value));
            // The encrypted write and the plain-key removal share one editor, so one apply commits
            // both.
            edit.remove(key);
            edit.apply();
        }
    }

    /**
     * 是否关闭了 Push
     *
     * @param context 上下文
     * @return true 关闭推送, false 打开推送
     */
    public static boolean isPushClosed(Context context) {
        // Reads the plain key, not the encrypted form.
        return getBooleanOrDefault(context, "push_closed", false);
    }

    public static String getString(Context context, String key) {
        // Reads the plain key only, with an empty-string default; values stored by
        // putEncryptedString are not visible here.
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // Writes the plain key. A later getEncryptedString on the same key returns this value and
        // then migrates it, after which this key reads as empty.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        // Same as putString.
        putString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        // Alias that reads with a default of 0.
        return getInt2(context, key);
    }

    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLongOrDefault(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBooleanOrDefault(context, key, defaultValue);
    }
}
