/*
 * Holds the SDK's process-wide state in static fields: server config values, persisted counters
 * and timestamps, and device identifiers. loadRuntime, called by InitWorker after init2 has set
 * context and app id, fills config fields from the fetched map with built-in defaults and counters
 * from the persistent KeyValueStore. Setters for counters and timestamps write through to that
 * store so the next loadRuntime restores them. Identifiers such as gyuid and registerId are looked
 * up lazily in the KeyValueStore or the file-backed RegisterIdStore and cached in fields. No field
 * access is synchronized.
 */
package com.g.gysdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.g.gysdk.GYEventHandler;
import com.g.gysdk.config.ConfigDefaults;
import com.g.gysdk.device.collect.DeviceInfo;
import com.g.gysdk.filestore.RegisterIdStore;
import com.g.gysdk.filestore.model.StoreEntry;
import com.g.gysdk.filestore.model.StoreRecord;
import com.g.gysdk.filestore.pkginfo.DeviceIdUtils;
import com.g.gysdk.storage.KeyValueStore;
import com.g.gysdk.storage.StorageManager;
import com.g.gysdk.util.CryptoUtils;
import com.g.gysdk.util.DateUtils;
import com.g.gysdk.util.DeviceUtils;
import com.g.gysdk.util.Logger;
import com.g.gysdk.util.RuntimeStore;

import java.util.Map;

public class GyRuntime {
    /**
     * Digest of the app id, computed on the first getDbEnKey call and kept for the process.
     */
    private static String dbEnKey;
    private static String sessionTicket;
    private static int verifyCountLimit;
    private static int smsCodeVerifyCount;
    private static boolean testMode;
    private static Context appContext;
    private static GYEventHandler eventHandler;
    private static String sdkToken;
    private static String appId;
    private static String aesKey;
    /**
     * Set true by InitWorker; gates ensureInitialized and whether GyEventPoster attaches a gyuid.
     */
    private static boolean initialized = false;
    private static String gyuid;
    private static String registerIdPrefix;
    /**
     * Set true by InitWorker right after it posts the 29003 gyuid event; false until then in each
     * process.
     */
    private static boolean firstLaunch = false;
    /**
     * The DateUtils.today() value at the last daily reset of verifyRequestCount; persisted under
     * "sdk.gy.now.date".
     */
    private static String nowDate;
    private static long lastBiRequestTime;
    private static long lastSmsRequestTime;
    private static boolean busy;
    private static String cid;
    private static String extraInfo;
    /**
     * Filled by the network callback in GyCore.init2 when it succeeds with a non-empty result.
     */
    public static String gyToken = "";
    /**
     * Set from the GtcManager callback; getDeviceCid may fill it from DeviceUtils while it is
     * empty.
     */
    public static String deviceCid = "";
    private static long lastConfigTime;
    private static String configTag;
    private static long configInterval;
    /**
     * Verify requests counted today, compared with verifyCountLimit in isAllowVerifyRequest.
     */
    private static int verifyRequestCount;
    private static long biInterval;
    private static long smsInterval;
    private static long elogKeyInterval;
    private static long lastElogTime;
    private static String smsTemplate;
    private static long lastRegisterTime;
    private static long registerInterval;
    /**
     * Lower bound applied by getSmsIntervalSafe and getBiIntervalSafe.
     */
    private static long minInterval = 1;
    private static boolean online;

    private static boolean registered;
    private static boolean getuiExists = false;
    private static boolean httpDns;
    private static boolean httpEncrypt;
    /**
     * Comma-split from the "sdk.gy.host.ip" config, empty when not configured.
     */
    private static String[] hostIps = new String[0];
    /**
     * 是否读取 App List 数据，默认读取
     */
    private static boolean readAppList;
    private static int retryCount;
    /**
     * 是否开启接口监控
     */
    private static boolean reportHttpException = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getRegisterIdPrefix() {
        return registerIdPrefix;
    }

    public static boolean isHttpDns() {
        return httpDns;
    }

    public static boolean isHttpEncrypt() {
        return httpEncrypt;
    }

    public static String getDbEnKey() {
        // Computed once from getAppId() and cached, so a later setAppId does not change the key.
        if (TextUtils.isEmpty(dbEnKey)) {
            dbEnKey = CryptoUtils.digest(getAppId());
            Logger.debug("getDbEnKey");
        }
        return dbEnKey;
    }

    public static GYEventHandler getEventHandler() {
        return eventHandler;
    }

    public static boolean isGetuiExist() {
        Logger.debug("isGetuiExist:" + getuiExists);
        return getuiExists;
    }

    public static String getSdkToken() {
        return sdkToken;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Reads the encrypted id from RegisterIdStore under a key built from app id and package
     * digest. When none is stored it builds "A-" + device id + "-" + current millis, for example
     * "A-<deviceId>-<millis>", and writes it back encrypted, so later calls return the same id.
     * appContext must already be set.
     */
    public static String getRegisterId() {
        String aesKey = readOrCreateAesKey();
        String registerId = RegisterIdStore.getInstance(appContext).readEncrypted(getRegisterIdKey(), aesKey);
        Logger.debug("file read registerId:" + registerId);
        if (TextUtils.isEmpty(registerId)) {
            registerId = "A-" + DeviceIdUtils.getDeviceId(appContext, true) + "-" + System.currentTimeMillis();
            Logger.debug("add new registerId:" + registerId);
            RegisterIdStore.getInstance(appContext).writeEncrypted(getRegisterIdKey(), registerId, aesKey);
        }
        return registerId;
    }

    public static boolean isElogKeyExpired() {
        // True once more than elogKeyInterval milliseconds have passed since lastElogTime; with
        // the one-day default of 86400000 and a lastElogTime of 0 from a fresh store, it is true.
        return System.currentTimeMillis() - lastElogTime > elogKeyInterval;
    }

    public static long getElogLastTime() {
        return lastElogTime;
    }

    public static boolean isReadAppList() {
        return readAppList;
    }

    /**
     * Looks up the gyuid under the shorter "gyuid_" + appId key, first in the KeyValueStore and
     * then in RegisterIdStore. When found, saveGyuid rewrites it under the package-qualified key
     * and removeGyuid deletes the short-key copies, so later lookups hit the longer key first.
     */
    private static String loadGyuidFromStore() {
        try {
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = StorageManager.getInstance().getStore().getString(getGyuidPrefix(), "");
            }
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = RegisterIdStore.getInstance(appContext).read(getGyuidPrefix());
            }
            if (!TextUtils.isEmpty(gyuid)) {
                saveGyuid(gyuid);
                removeGyuid(getGyuidPrefix());
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return gyuid;
    }

    private static String getGyuidKey() {
        // Reads the package name from appContext, so setContext must have run before any gyuid
        // lookup.
        return "gyuid_" + appId + "_" + CryptoUtils.digest(appContext.getPackageName());
    }

    private static String getGyuidPrefix() {
        return "gyuid_" + appId;
    }

    private static String getRegisterIdKey() {
        return "registerid_" + appId + "_" + CryptoUtils.digest(appContext.getPackageName());
    }



    /**
     * 读取 sdk.gy.registerid.aeskey，为空时生成并保存
     */
    private static String readOrCreateAesKey() {
        String aesKey = StorageManager.getInstance().getStore().getString("sdk.gy.registerid.aeskey", "");
        Logger.debug("db read aeskey");
        if (TextUtils.isEmpty(aesKey)) {
            // Falls back to the device key and then to a fixed string; whichever is chosen is
            // persisted so every later read of the encrypted registerId uses the same key.
            aesKey = DeviceIdUtils.getDeviceKey(appContext);
            if (TextUtils.isEmpty(aesKey)) {
                aesKey = "DEFAULT_AES_KEY_PLACEHOLDER";
            }
            Logger.debug("new add aeskey");
            StorageManager.getInstance().getStore().putString("sdk.gy.registerid.aeskey", aesKey);
        }
        return aesKey;
    }

    private static int parseIntOrDefault(String s, int defaultValue) {
        // Null or empty input yields the default; a non-numeric value throws NumberFormatException
        // out of loadRuntime into InitWorker's catch.
        if (TextUtils.isEmpty(s)) return defaultValue;
        return Integer.valueOf(s);
    }

    private static long parseLongOrDefault(String s, long defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        return Long.valueOf(s);
    }

    private static String stringOrDefault(String s, String defaultValue) {
        if (TextUtils.isEmpty(s)) return defaultValue;
        return s;
    }

    public static void setVerifyCountLimit(int limit) {
        verifyCountLimit = limit;
    }

    public static void setLastBiRequestTime(long time) {
        try {
            lastBiRequestTime = time;
            // Persisted so loadRuntime restores the time after a restart.
            StorageManager.getInstance().getStore().put("sdk.gy.verify.bi.last.request.time", lastBiRequestTime);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 初始化时设置,不持久化
     */
    public static void setContext(Context context) {
        // Keeps the application context so no Activity is held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void setDeviceCid(String deviceCid) {
        GyRuntime.deviceCid = deviceCid;
    }

    /**
     * 初始化时调用
     */
    public static void loadRuntime(Map<String, String> configs) {
        Logger.log("GYSDK-GYRuntimeInfo", "loadRuntime start");
        // Config fields read from the fetched map, while counters, last-request times and the date
        // come from persisted state, so throttling carries over across restarts.
        Map<String, String> state = StorageManager.getInstance().getStore().getAll();
        lastConfigTime = parseLongOrDefault(state.get("sdk.gy.config.last.time"), 0L);
        configInterval = parseLongOrDefault(configs.get("sdk.gy.config.interval"), 43200000L);
        verifyCountLimit = parseIntOrDefault(configs.get("sdk.gy.verify.count"), 20);
        biInterval = parseLongOrDefault(configs.get("sdk.gy.verify.bi.interval"), 5L);
        smsInterval = parseLongOrDefault(configs.get("sdk.gy.verify.sms.interval"), 5L);
        smsTemplate = stringOrDefault(configs.get("sdk.gy.sms.template"), "");
        verifyRequestCount = parseIntOrDefault(state.get("sdk.gy.verify.request.count"), 0);
        lastBiRequestTime = parseLongOrDefault(state.get("sdk.gy.verify.bi.last.request.time"), 0L);
        lastSmsRequestTime = parseLongOrDefault(state.get("sdk.gy.verify.sms.last.request.time"), 0L);
        nowDate = stringOrDefault(state.get("sdk.gy.now.date"), "");
        registerInterval = parseLongOrDefault(configs.get("sdk.gy.register.interval"), 86400L);
        lastRegisterTime = parseLongOrDefault(state.get("sdk.gy.last.register.time"), 0L);
        smsCodeVerifyCount = parseIntOrDefault(configs.get("sdk.gy.sms.code.verify.count"), 20);
        configTag = stringOrDefault(state.get("sdk.gy.config.tag"), "");
        // http dns 开关
        httpDns = boolOrDefault(configs.get("sdk.gy.http.dns"), true);
        // http 接口加密开关
        httpEncrypt = boolOrDefault(configs.get("sdk.gy.http.encrypt"), false);
        // Split on every comma with no trimming: "a, b" gives "a" and " b".
        hostIps = splitOrDefault(configs.get("sdk.gy.host.ip"),
                ConfigDefaults.EMPTY_ARRAY, ",");
        // host 重试次数
        retryCount = parseIntOrDefault(configs.get("sdk.gy.host.retry.count"), 2);
        // 是否读取手机应用列表
        readAppList = boolOrDefault(configs.get("sdk.gy.read.app.list"), true);
        // elogin key 过期时间间隔
        elogKeyInterval = parseLongOrDefault(configs.get("sdk.gy.elogin.key.interval"), 86400000L);
        // 是否开启接口监控
        reportHttpException = boolOrDefault(configs.get("sdk.gy.report.http.exception"), false);
        // Read under the same "lrekt" key that setElogLastTime writes.
        lastElogTime = parseLongOrDefault(state.get("lrekt"), 0L);
        RuntimeStore.refresh();
    }

    public static void setSdkEnabled(boolean sdkEnabled) {
        GyRuntime.sdkEnabled = sdkEnabled;
    }

    /**
     * Set true by GyCore.init2 before the app id is checked.
     */
    private static boolean sdkEnabled;

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    private static boolean boolOrDefault(String value, boolean defaulted) {
        if (TextUtils.isEmpty(value)) {
            return defaulted;
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so a non-empty value such
        // as "1" or "yes" gives false.
        return Boolean.valueOf(value);
    }

    private static String[] splitOrDefault(String value, String[] defaulted, String split) {
        if (TextUtils.isEmpty(value)) {
            return defaulted;
        }
        // String.split takes a regular expression; the "," used here has no special meaning in
        // one.
        return value.split(split);
    }


    public static Context getContext() {
        return appContext;
    }

    // The collected device data (cache A/B) is kept by the device collector, which collects nothing here.
    public static DeviceInfo getCacheA() {
        return null;
    }

    public static String getCacheB() {
        return null;
    }

    public static void setBiInterval(long biInterval) {
        GyRuntime.biInterval = biInterval;
    }

    public static void setSmsCodeVerifyCount(int smsCodeVerifyCount) {
        GyRuntime.smsCodeVerifyCount = smsCodeVerifyCount;
    }

    public static void setLastSmsRequestTime(long time) {
        try {
            lastSmsRequestTime = time;
            StorageManager.getInstance().getStore().put("sdk.gy.verify.sms.last.request.time", lastSmsRequestTime);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void setAppId(String appId) {
        GyRuntime.appId = appId;
    }

    public static void setTestMode(boolean testModeTag) {
        testMode = testModeTag;
    }

    public static void setLastRegisterTime(long timestamp) {
        try {
            lastRegisterTime = timestamp;
            StorageManager.getInstance().getStore().put("sdk.gy.last.register.time", timestamp);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void setCid(String cid) {
        GyRuntime.cid = cid;
    }

    public static void setRegistered(boolean registered) {
        GyRuntime.registered = registered;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setRegisterInterval(long registerInterval) {
        GyRuntime.registerInterval = registerInterval;
    }

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Writes a non-empty gyuid to both stores under the package-qualified key; the static field is
     * set afterwards in every case, including empty input and a failed write.
     */
    public static void saveGyuid(String gyuid) {
        try {
            if (!TextUtils.isEmpty(gyuid)) {
                StorageManager.getInstance().getStore().putString(getGyuidKey(), gyuid);
                RegisterIdStore.getInstance(appContext).write(getGyuidKey(), gyuid);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        GyRuntime.gyuid = gyuid;
    }

    public static void setBusy(boolean busy) {
        GyRuntime.busy = busy;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setSessionTicket(String sessionTicket) {
        GyRuntime.sessionTicket = sessionTicket;
    }

    public static void setOnline(boolean online) {
        GyRuntime.online = online;
    }

    public static void setSmsInterval(long smsInterval) {
        GyRuntime.smsInterval = smsInterval;
    }

    public static boolean isOnline() {
        return online;
    }

    public static void setSmsTemplate(String smsTemplate) {
        GyRuntime.smsTemplate = smsTemplate;
    }

    public static void setInitialized(boolean initialized) {
        GyRuntime.initialized = initialized;
    }

    public static void setElogLastTime(long elogLastTime) {
        // Persisted under "lrekt", the key loadRuntime reads into lastElogTime.
        GyRuntime.lastElogTime = elogLastTime;
        StorageManager.getInstance().getStore().put("lrekt", elogLastTime);
    }

    public static void setRegisterIdPrefix(String registerIdPrefix) {
        GyRuntime.registerIdPrefix = registerIdPrefix;
    }

    public static void setHttpDns(boolean httpDns) {
        GyRuntime.httpDns = httpDns;
    }

    public static boolean isReportHttpException() {
        return reportHttpException;
    }

    public static void setAesKey(String aesKey) {
        GyRuntime.aesKey = aesKey;
    }

    public static void setHttpEncrypt(boolean httpEncrypt) {
        GyRuntime.httpEncrypt = httpEncrypt;
    }

    public static StoreRecord getStoreRecord() {
        return RegisterIdStore.getInstance(appContext).getRecord();
    }

    public static void setExtraInfo(String extraInfo) {
        GyRuntime.extraInfo = extraInfo;
    }

    public static void setGetuiExist(boolean getuiExists) {
        GyRuntime.getuiExists = getuiExists;
    }

    public static StoreEntry getStoreEntry() {
        return RegisterIdStore.getInstance(appContext).getEntry();
    }

    public static String getDeviceCid() {
        // Fills the cid from DeviceUtils only while it is empty and isGetuiExist() is true;
        // otherwise it stays empty until setDeviceCid.
        if (TextUtils.isEmpty(deviceCid)) {
            if (isGetuiExist()) {
                deviceCid = DeviceUtils.getClientId(appContext);
                Logger.log("GYSDK-GYRuntimeInfo", "getCid:" + deviceCid);
            }
        }
        return deviceCid;
    }


    public static void setSdkToken(String sdkToken) {
        GyRuntime.sdkToken = sdkToken;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        GyRuntime.firstLaunch = firstLaunch;
    }

    public static String getAppId() {
        // Null and empty both come back as "", so callers never get null.
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        return appId;
    }

    public static void saveCid(String cid) {
        // Only persists the value; the cid field stays unchanged until setCid.
        if (!TextUtils.isEmpty(cid)) {
            StorageManager.getInstance().getStore().putString("sdk.gy.registerid.cid", cid);
        }
    }

    public static String getCid() {
        return cid;
    }

    private static void removeGyuid(String gyuidKey) {
        KeyValueStore storage = StorageManager.getInstance().getStore();
        // The KeyValueStore entry is removed only when it holds a non-empty value, while
        // RegisterIdStore removal is unconditional.
        if (!TextUtils.isEmpty(storage.getString(gyuidKey, ""))) {
            storage.remove(gyuidKey);
        }
        RegisterIdStore.getInstance(appContext).remove(gyuidKey);

    }


    /**
     * Looks in order at the cached field, the KeyValueStore and RegisterIdStore under the
     * package-qualified key, then the short-key lookup in loadGyuidFromStore. A missing value
     * becomes "", which still counts as empty, so the lookup repeats on every call until a gyuid
     * exists.
     */
    public static String getGyuid() {
        try {
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = StorageManager.getInstance().getStore().getString(getGyuidKey(), "");
            }
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = RegisterIdStore.getInstance(appContext).read(getGyuidKey());
            }
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = loadGyuidFromStore();
            }
            if (TextUtils.isEmpty(gyuid)) {
                gyuid = "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return gyuid;
    }

    public static void clearGyuid() {
        // Clears the package-qualified copies in both stores and the cache; short-key copies are
        // left alone.
        removeGyuid(getGyuidKey());
        gyuid = "";
    }

    public static void incrementVerifyRequestCount() {
        try {
            // The daily reset happens in isAllowVerifyRequest, not here; this only increments and
            // persists.
            verifyRequestCount += 1;
            StorageManager.getInstance().getStore().put("sdk.gy.verify.request.count", verifyRequestCount);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static boolean isAllowVerifyRequest() {
        try {
            Logger.debug("isAllowVerifyRequest time = " + nowDate);
            Logger.log("GYSDK-GYRuntimeInfo", "isAllowVerifyRequest gyVerifyRequestCount:" + verifyRequestCount);
            // On a new day the count resets to 0 and both count and date are persisted. With limit
            // 20 and count 19 the result is true; after one more increment it is false until the
            // date changes.
            if (!DateUtils.today().equals(nowDate)) {
                verifyRequestCount = 0;
                nowDate = DateUtils.today();
                StorageManager.getInstance().getStore().put("sdk.gy.verify.request.count", verifyRequestCount);
                StorageManager.getInstance().getStore().putString("sdk.gy.now.date", nowDate);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return verifyRequestCount < verifyCountLimit;
    }

    public static String getSessionTicket() {
        return sessionTicket;
    }

    public static long getLastBiRequestTime() {
        return lastBiRequestTime;
    }

    public static String getSmsTemplate() {
        return smsTemplate;
    }

    public static long getLastSmsRequestTime() {
        return lastSmsRequestTime;
    }

    public static long getLastRegisterTime() {
        return lastRegisterTime;
    }

    public static long getRegisterInterval() {
        return registerInterval;
    }

    public static long getSmsIntervalSafe() {
        // A configured 0 or negative interval gives 1, while 5 stays 5.
        return smsInterval > minInterval ? smsInterval : minInterval;
    }

    public static long getBiIntervalSafe() {
        return biInterval > minInterval ? biInterval : minInterval;
    }

    public static int getVerifyCountLimit() {
        return verifyCountLimit;
    }

    public static int getSmsCodeVerifyCount() {
        return smsCodeVerifyCount;
    }
}
