/*
 * Keeps the app's dynamic JSON configuration in one shared instance. The raw text is parsed once
 * into HBConfig and into a flat string map, and its hash, kept in a static field, marks which
 * version is current. The instance is built lazily from encrypted preferences, or rebuilt when a
 * caller passes text whose hash differs; saveConfig does that rebuild, stores the text and
 * broadcasts an event. getConfig parses the same text into any model class and caches each result
 * against the hash, so cached results go stale when the hash changes. The other getters read
 * HBConfig fields and fall back to fixed defaults when no config was parsed.
 */
package com.valsaro.minebex.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.minebex.log.MinebexLogger;
import com.valsaro.android.hbhybrid.config.HybridHostConfig;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.hash.HashUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理动态配置
 */
public final class ConfigManager2 {

    /**
     * Shared instance. It is replaced rather than changed when the configuration text changes, so
     * callers holding an old reference keep the old values.
     */
    private static ConfigManager2 instance;

    /**
     * Static, and used by getConfig as the key for cached results. It stays null until some text
     * parses as HBConfig, and while it is null getConfig returns empty defaults.
     */
    private static String configHash;

    /**
     * Returns the shared instance, loading the stored configuration on first use.
     */
    public static synchronized ConfigManager2 getInstance() {
        return getInstanceWithConfig(null);
    }

    /**
     * Synchronized on the class together with getInstance, so two callers cannot build instances
     * at the same time. A null config on first use means the encrypted stored copy is loaded; an
     * empty string is kept and yields an instance with no config. Later calls with non-empty text
     * rebuild only when its hash differs from configHash, so passing the same text twice keeps the
     * current instance and its cache.
     */
    public static synchronized ConfigManager2 getInstanceWithConfig(String config) {
        if (instance == null) {
            if (config == null) {
                config = NamedPreferenceUtils.getEncryptedString(MinebexApp.getApplication(),
                        "com.valsaro.minebex.config.HBConfigManager.config", "minebex_pref_config_dynamic");
            }
            instance = new ConfigManager2(config);
        } else {
            if (!TextUtils.isEmpty(config)) {
                String hash = HashUtils.hash(config);
                if (!TextUtils.equals(configHash, hash)) {
                    instance = new ConfigManager2(config);
                }
            }
        }
        return instance;
    }

    /**
     * Text the current configuration was parsed from; null when the instance was built from empty
     * text or when parsing threw before this was set.
     */
    private String rawConfig;
    /**
     * getConfig results keyed by model class, each paired with the configHash it was parsed under.
     */
    private HashMap<Object, Pair<String, Object>> cache = new HashMap<>();
    /**
     * Parsed configuration, also read directly by ConfigUpdater for the hotfix value; null when no
     * text was given or parsing failed.
     */
    public HBConfig config;
    /**
     * Top-level keys mapped to their string values; keys whose value is empty are left out.
     */
    Map<String, String> configValues = new HashMap<>();


    /**
     * The two webp debug switches are read before the empty check, so debug builds get them even
     * without a config; in other builds both stay false.
     */
    private ConfigManager2(String rawConfig) {
        if (LogUtils.debug) {
            useLocalWebp = PreferenceUtils.getBoolean2(MinebexApp.getApplication(),
                    "Webp_UseLocalSetting");
            webpDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(),
                    "Webp_OpenDebug");
        }
        // Empty text leaves config null and registers no listener.
        if (TextUtils.isEmpty(rawConfig)) {
            return;
        }
        try {
            // If this throws, nothing after it runs: rawConfig and configHash stay unset, and the
            // catch below only logs.
            config = GsonUtils.fromJson4(rawConfig, HBConfig.class);
            if (!TextUtils.isEmpty(rawConfig)) {
                try {
                    // A failure here is caught on its own, so a good HBConfig parse still goes on
                    // to record the text and its hash.
                    configValues = parseToMap(rawConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.rawConfig = rawConfig;
            // The hash is set only after HBConfig parsed, and getConfig's cache depends on it.
            configHash = HashUtils.hash(rawConfig);

            // Watches the key that is written below; when it changes, the load-cache action URI is
            // routed through UriRouter.routeAll, and routing errors are only printed.
            SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                        String key) {
                    if (key.equals("bybrid_cache_time")) {
                        try {
                            LogUtils.log("ConfigManager", "Hybrid key change");
                            UriRouter.routeAll("beibeiaction://minebex/load_cache_service");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Each constructed instance registers a new listener.
            PreferenceUtils.registerChangeListener(MinebexApp.getApplication(), listener);

            // Stores the hybrid cache version under the key the listener watches; when config is
            // null, null is passed.
            PreferenceUtils.putEncryptedString(MinebexApp.getApplication(),
                    "bybrid_cache_time",
                    config != null ? config.mHybridCacheVersion : null);

        } catch (Throwable e) {
            if (MinebexLogger.isEnabled()) {
                MinebexLogger.getLogger("ConfigInfo").e("HBConfigManager constructor fail: " + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /** 带缓存获取配置，需要传递T的类型 */
    public <T> T getConfig(Class<T> clazz) {
        // config （app_system_config）未初始化时返回空配置
        if (configHash == null) {
            // Without parsed text, every class gets the defaults of an empty JSON object, and that
            // result is not cached.
            return GsonUtils.fromJson4("{}", clazz);
        }
        // A cached entry is used only when it was parsed under the current hash. For example,
        // after saveConfig installs new text, the first call for each class parses again.
        if (cache.get(clazz) != null && cache.get(clazz).first.equals(configHash)) {
            return (T) cache.get(clazz).second;
        }
        String data = "{}";
        if (!TextUtils.isEmpty(rawConfig)) {
            data = rawConfig;
        }
        T config;
        try {
            // The strict parse comes first. On any exception the class falls back to empty-object
            // defaults, and that fallback is cached too, so a bad field is not tried again until
            // the hash changes.
            config = GsonUtils.fromJsonStrict(data, clazz);
        } catch (Exception e) {
            config = GsonUtils.fromJson4("{}", clazz);
            MinebexLogger.getLogger("ConfigInfo").e(e.getMessage());
        }
        cache.put(clazz, new Pair<>(configHash, config));
        return config;
    }


    /** 将配置转换成Map */
    private static Map<String, String> parseToMap(String config) {
        // Returns null for empty text or for text that is not a JSON object.
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return jsonToMap(new JSONObject(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens one level only: optString turns each value into its string form, so a nested object
     * or array is kept as its JSON text rather than expanded.
     */
    private static Map<String, String> jsonToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> config = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = jsonObject.optString(key);
            if (!TextUtils.isEmpty(value)) {
                config.put(key, value);
            }
        }
        return config;
    }

    /**
     * Order matters. The instance is rebuilt first so that listeners of the event below already
     * see the new values, and the text is then stored so a restart loads it. Null or empty text
     * does not replace the instance, but it is still stored and the event is still posted.
     */
    public static void saveConfig(String config) {
        getInstanceWithConfig(config); // 内部会生成对应的{@link #configValues}
        NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(),
                "com.valsaro.minebex.config.HBConfigManager.config",
                "minebex_pref_config_dynamic", config);

        EventBus.getDefault().post(new ConfigConstants());
    }

    /** 是否使用本地webp */
    public boolean useLocalWebp;

    /** 打开webp云控debug按钮 */
    public boolean webpDebug;

    /**
     * A local debug switch overrides everything, giving 1 when enabled and 0 otherwise. Without
     * it, network types 3 and 5 from NetworkTypeChecker force 0, any other type returns the
     * configured value, and with no config the result is 0.
     */
    public int getHttpDnsType() {
        if (LogUtils.httpDnsLocalSwitch) {
            if (LogUtils.httpDnsLocalEnabled) {
                return 1;
            } else {
                return 0;
            }
        }

        if (config != null) {
            int type = NetworkTypeChecker.getNetworkType(MinebexApp.getApplication());
            if (type == 3 || type == 5) {
                return 0;
            }
            return config.mHttpDnsType;
        }

        return 0;
    }

    /**
     * Falls back to MinebexConfig.statusUrl when there is no config or it has no check_server_url.
     */
    public String getCheckServerUrl() {
        if (config == null || config.mCheckServerUrl == null) {
            return MinebexConfig.statusUrl;
        }

        return config.mCheckServerUrl;
    }

    /**
     * Without config this on/off check defaults to on. With config only exactly 1 counts, so both
     * 0 and 2 read as off.
     */
    public boolean isFrameSkipCheckOn() {
        if (config != null) {
            return config.frameSkipCheckOn == 1;
        }
        return true;
    }

    /**
     * Unlike the other switches, this one defaults to off when there is no config.
     */
    public boolean isHybridCacheEnabled() {
        return config != null && config.mHybridCacheEnable == 1;
    }

    /**
     * Returns the first entry whose type equals configType. It returns null for an empty type, a
     * missing or empty list, or no match; ConfigUpdater asks for the polling entry this way.
     */
    public ConfigPullInfo getConfigPullInfo(String configType) {
        if (TextUtils.isEmpty(configType)) {
            return null;
        }
        if (config != null && config.mConfigPullTypes != null
                && config.mConfigPullTypes.size() > 0) {
            for (ConfigPullInfo info : config.mConfigPullTypes) {
                if (configType.equals(info.type)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Same rule as isFrameSkipCheckOn: true without config, otherwise true only for 1.
     */
    public boolean isOpenMarsXlog() {
        if (config != null) {
            return config.openMarsXlog == 1;
        }

        return true;
    }

    /**
     * True without config, otherwise true only for 1.
     */
    public boolean isOpenXlogTrackReport() {
        if (config != null) {
            return config.openXlogTrackReport == 1;
        }

        return true;
    }

    /**
     * False for a null or empty list, otherwise the result of List.contains.
     */
    public static boolean listContains(List<String> stringList, String string){
        if(stringList != null && !stringList.isEmpty()){
            return stringList.contains(string);
        }
        return false;
    }


    /**
     * True without config, otherwise true only for 1.
     */
    public boolean isOpenTargetFrameStatistics() {
        if (config != null) {
            return config.openTargetFrameSts == 1;
        }

        return true;
    }

    /**
     * An empty configured list counts as absent and yields HybridHostConfig.DEFAULT_WHITE_LIST, so
     * an empty list from the server cannot leave the whitelist empty.
     */
    public List<String> getHybridHostWhiteList() {
        if (config != null && config.mHybridHostWhiteList != null
                && config.mHybridHostWhiteList.size() > 0) {
            return config.mHybridHostWhiteList;
        }

        return HybridHostConfig.DEFAULT_WHITE_LIST;
    }
}
