/*
 * Wraps ConfigManager2 as a process-wide singleton and exposes typed getters over the parsed
 * MinebexConfig, which return a built-in default, false or null when no config has been parsed.
 * getInstance(String) lets ConfigManager2 take new raw config text, then re-reads MinebexConfig
 * into mConfig only when ConfigManager2 hands back a different object. getConfig and
 * getValueForKey bypass mConfig and query ConfigManager2.getInstance() on every call, reading
 * typed sections or raw values by key. Only the static getInstance methods are synchronized; the
 * getters read mConfig without locking.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.model.PrivacySecurity;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配置管理类
 */
public class ConfigManager {
    /**
     * Single shared instance, created lazily inside the synchronized getInstance.
     */
    private static ConfigManager mInstance;
    /**
     * Last ConfigManager2 seen; compared by reference to decide whether mConfig must be rebuilt.
     */
    private ConfigManager2 mHBConfigManager;
    /**
     * MinebexConfig parsed from mHBConfigManager; null until parsing succeeds, which the getters
     * that read it check first.
     */
    private MinebexConfig mConfig;
    private boolean mIsWebpUseLocalSetting = false;//为true的时候，以后如果打开webp开关，可以使用本地的webp进行调试
    private boolean mIsWebpOpenDebug = false;//是否打开调试，如果打开，那么不会去拉取后台配置，而使用本地的配置

    /**
     * Private so instances come only from getInstance; the two webp flags are read from
     * preferences only in debug builds and otherwise stay false.
     */
    private ConfigManager() {
        if (LogUtils.isDebug) {
            mIsWebpUseLocalSetting = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "Webp_UseLocalSetting");
            mIsWebpOpenDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "Webp_OpenDebug");
        }
    }

    /**
     * Reads the section straight from the current ConfigManager2 each time, regardless of the
     * cached mHBConfigManager.
     */
    public <T> T getConfig(Class<T> clazz) {
        ConfigManager2 configManager2 = ConfigManager2.getInstance();
        return configManager2.getConfig(clazz);
    }

    /**
     * Looks up the raw string for key; a missing or empty value returns defaultValues, otherwise
     * the string is parsed into clazz.
     */
    public <T> T getValueForKey(String key, Class<T> clazz, T defaultValues) {
        ConfigManager2 configManager2 = ConfigManager2.getInstance();
        if (TextUtils.isEmpty(configManager2.configValues.get(key))) {
            return defaultValues;
        } else {
            return GsonUtils.fromJson4(configManager2.configValues.get(key), clazz);
        }
    }

    /**
     * Same lookup parsed to a generic Type, for collections; because the cast to T is unchecked, a
     * mismatched T only fails where the caller uses the value.
     */
    public <T> T getValueForKey(String key, Type type) {
        ConfigManager2 configManager2 = ConfigManager2.getInstance();
        if (TextUtils.isEmpty(configManager2.configValues.get(key))) {
            return null;
        } else {
            return (T) GsonUtils.fromJsonType(configManager2.configValues.get(key), type);
        }
    }



    /**
     * Hands the raw config string to ConfigManager2 for storage; mConfig here is refreshed only by
     * a later getInstance call that sees a different ConfigManager2.
     */
    public static void updateConfig(String s) {
        ConfigManager2.saveConfig(s);
    }

    public synchronized static ConfigManager getInstance() {
        return getInstance(null);
    }

    /**
     * Comparing references detects a new ConfigManager2 and re-reads MinebexConfig only then, so
     * repeated calls reuse the cached mConfig.
     */
    public synchronized static ConfigManager getInstance(String newConfig) {
        ConfigManager2 hbConfigManager = ConfigManager2
                .getInstanceWithConfig(newConfig);
        // On the first call mHBConfigManager is still null, so any non-null ConfigManager2
        // triggers parsing.
        if (mInstance == null) {
            mInstance = new ConfigManager();
        }
        if (mInstance.mHBConfigManager != hbConfigManager) {
            // The parse happens before the reference is stored, so if it throws, the reference
            // stays old and the next call tries again.
            mInstance.mConfig = hbConfigManager.getConfig(MinebexConfig.class);
            mInstance.mHBConfigManager = hbConfigManager;
        }
        return mInstance;
    }

    /**
     * 最大的商品下单数量
     * @return
     */
    public int getMaxProductNumber() {
        // Only a positive item_num is used: 0, which is also the value of an unset int field, or a
        // negative number gives 5.
        if (mConfig != null && mConfig.mItemNumber > 0)
            return mConfig.mItemNumber;
        return 5;
    }

    /**
     * 服务器下发的domain+listviewImg字段
     * @return
     */
    @Deprecated
    public String getListViewImgHeader() {
        return mConfig != null ? mConfig.mListViewImgHeader : null;
    }

    /**
     * 服务器下发的cart_num字段
     * @return
     */
    public int getMaxProductInCart() {
        // Same rule as getMaxProductNumber, with a default of 10.
        if (mConfig != null && mConfig.mCartNumber > 0) {
            return mConfig.mCartNumber;
        } else {
            return 10;
        }
    }

    /**
     * 服务器下发的pay_duration字段
     * 支付时长，单位为秒
     */
    public int getPayDuration() {
        // Seconds; the default of 1800 is 30 minutes.
        if (mConfig != null && mConfig.mPayDuration > 0)
            return mConfig.mPayDuration;
        return 1800;
    }

    /**
     * 服务器下发的shipping_desc_link字段
     */
    public String getShippingDescLink() {
        // Null and empty both fall back to the built-in link.
        if (mConfig == null || TextUtils.isEmpty(mConfig.mShippingDescLink))
            return "http://m.shop.example/app/faq/aboutPost.html";
        return mConfig.mShippingDescLink;
    }

    public String getHotFixConfig(){
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mHotfixConfig))
            return mConfig.mHotfixConfig;
        return "";
    }

    public String getCustomServer(){
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCustomerServer)){
            return mConfig.mCustomerServer;
        }
        // Built-in customer service route used when the config has none.
        return "obm://bb/base/customer?url=https%3A%2F%2Fm.shop.example%2Fhelp%2Fbeidian_gateway.html%3Flive800%3Dfalse%26sourceid%3Dbeidian%26from_m%3Dtrue%26entry%3Dbeidian_user_product_detail%26__conn_type%3Drobot";
    }

    public String getCustomServerChat(){
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mCustomerServerChat)){
            // Adds the prefix to the returned link only, so the cached config field keeps the
            // server's value and every call gets a single prefix.
            if (!mConfig.mCustomerServerChat.startsWith("beidian") && !mConfig.mCustomerServerChat.startsWith("minebex"))
                return "obm://" + mConfig.mCustomerServerChat;
            return mConfig.mCustomerServerChat;
        }
        return "obm://bb/base/customer?url=https%3A%2F%2Fm.shop.example%2Fhelp%2Frobot_beidian.html%3Flive800%3Dfalse%26from_service%3Dtrue%26type%3Dbeidian%26sourceid%3Dbeidian%26from_m%3Dtrue%26__conn_type%3Drobot";
    }

    /**
     * live800正则
     *
     * @return
     */
    public String getLive800CachedReg() {
        if (mConfig != null && !TextUtils.isEmpty(mConfig.mLive800CachedReg)) {
            return mConfig.mLive800CachedReg;
        }
        // 默认正则
        return ".*(live800|/live800/chatClient/chatbox\\.jsp\\?|/live/chatClient/|/help/kfzx|/help/myService|/help/order-consult|chat\\.shop\\.example/live|api\\.shop\\.example).*";
    }

    /*
     * 获取顶部筛选栏配置
     * @return
     */
    public SearchFilterTopBarList getSearchFilterData() {
        if (mConfig != null && mConfig.searchFilterTopBarList != null){
            return mConfig.searchFilterTopBarList;
        }
        // The built-in default is parsed on every call, so each call without server data gets a
        // fresh SearchFilterTopBarList; the TypeToken carries the target type to Gson.
        String jsonStr = "{\"common\":[{\"name\":\"全部商品\",\"name_en\":\"all\"},{\"name\":\"特卖商品\",\"name_en\":\"temai\"}],\"quaner\":[{\"name\":\"商品\",\"name_en\":\"mall\"},{\"name\":\"用户\",\"name_en\":\"user\"}]}";
        SearchFilterTopBarList defaultFilterList = GsonUtils.fromJsonType(jsonStr, new TypeToken<SearchFilterTopBarList>(){}.getType());
        return defaultFilterList;
    }

    /**
     * 获取首页皮肤
     * @return
     */
    public ThemeModel getTheme(){
        if (mConfig != null && mConfig.mTheme != null) {
            return mConfig.mTheme;
        }
        return null;
    }

    /**
     * 判断是否需要更新
     * @return
     */
    public int getUpdateType(){
        // 0 when no config is parsed; otherwise update_type is returned unchanged.
        if (mConfig != null) {
            return mConfig.mUpdateType;
        }
        return 0;
    }

    /**
     * 是否启用https
     * @return
     */
    public boolean isHttpsGateEnable() {
        // Without parsed config the current HttpsGate state is reported; with config any non-zero
        // https_gate counts as enabled.
        if (mConfig == null) {
            return HttpsGate.getState();
        }
        return mConfig.mHttpsGateEnable != 0;
    }

    /**
     * 获取https的白名单
     * @return
     */
    public String[] getHttpsWhiteHosts(){
        return mConfig != null ? mConfig.mHttpsGateWhiteHosts : null;
    }

    /**
     * 获取配置下发的时间
     * @return
     */
    public long getTime() {
        if (mConfig != null)
            return mConfig.mTime;
        return 0;
    }

    /**
     * 通过该字段来配置以商城打头的bd的运营活动链接
     * /内容页/活动页/专场页是否需要显示业务线标签 
     */
    public String[] getRemoveBds() {
        // Comma-separated list split without trimming: "a, b" gives "a" and " b"; empty or missing
        // gives null rather than an empty array.
        if (mConfig != null) {
            String bd = mConfig.mRemoveBd;
            if (!TextUtils.isEmpty(bd))
                return bd.split(",");
        }
        return null;
    }

    public HashMap<String, String> getAppError() {
        return mConfig != null ? mConfig.mAppError : null;
    }

    public String getImJumpRegex() {
        // With config present the field is returned as is, even when null; the built-in pattern
        // applies only before any config is parsed.
        if (mConfig != null)
            return mConfig.im_jump_regex;
        return "(http|https)://([\\w]+\\.)?(deals\\.example|shop\\.example)[\\.\\w\\/-]+(\\?)?[\\w\\/\\&={},\"\":#%]*";
    }

    /**
     * 设置是否使用本地的webp设置(这个如果打开的话，后面如果再去打开webp开关的话，可以使用本地的webp设置进行调试)
     * @param isWebpUseLocalSetting
     */
    public void setWebpUseLocalSetting(boolean isWebpUseLocalSetting) {
        this.mIsWebpUseLocalSetting = isWebpUseLocalSetting;
    }

    public void setWebpOpenDebug(boolean isWebpOpenDebug) {
        mIsWebpOpenDebug = isWebpOpenDebug;
    }

    public boolean isImCustomServiceEnable() {
        return mConfig != null && mConfig.mIm_custom_service_enable == 1;
    }

    public boolean isUseHttps(){
        // Defaults to true when no config is parsed; with config the boolean field decides, and an
        // unset field is false.
        return mConfig != null ? mConfig.isUseHttps : true;
    }

    /**
     * 上传配置的地址
     * @return
     */
    public String getUploadConfigUrl() {
        // The fallback URL applies only before config is parsed; afterwards a missing
        // error_report_url yields null.
        return mConfig != null ? mConfig.mErrorReportUrl : "http://trace.shop.example/trace/e1";
    }

    public boolean isPreParseDns() {
        return mConfig != null && mConfig.mIsPreParseDns == 1;
    }

    public boolean mIsNewAdsSwitch(){
        return mConfig != null && mConfig.mNewAdsSwitch != 0 && mConfig.mNewAdsSwitch == 1;
    }

    public boolean isOpenAliYunDnspod(){
        return mConfig != null && mConfig.openAliYunDnsPod == 1;
    }

    /**
     * @return 推送开关
     */
    public HashMap<String, Integer> getMinebexPushSwitch() {
        // Returns an empty map instead of null so callers can iterate without a check; the
        // config's own map is returned by reference.
        if (mConfig != null && mConfig.minebexPushSwitch != null){
            return mConfig.minebexPushSwitch;
        }
        return new HashMap<>();
    }

    /**
     * 获取domain 采用何种实现DNS 0,外部 1:httpDns
     */
    public int getDnsType(){
        // Debug and pre-release builds ignore the server value: 1 only when the force flag is set,
        // else 0.
        if (LogUtils.isDebug || LogUtils.isPreRelease) {
            if (LogUtils.isForceHttpDns) {
                return 1;
            }
            return 0;
        }

        if (mConfig!= null) {
            int networkType = NetworkTypeChecker.getNetworkType(MinebexApp.getApplication());
            // 网络类型为 3 或 5 时使用外部 DNS
            if (networkType == 3 || networkType == 5) {
                return 0;
            }
            // Otherwise the server's http_dns_type is returned unchanged, which the field's own
            // comment lists as -1, 0 or 1.
            return mConfig.mHttpDnsType;
        } else {
            return 0;
        }

    }

    /**
     * android_dns_cache_polling_mechanism_opt_enable
     */
    public boolean ishttpCachePollingMechanismOptEnable(){
        return mConfig != null && mConfig.newHttpDnsCachePollingMechanismOptEnable == 1;
    }

    /**
     * android_app_sleep_mechanism_enable
     */
    public boolean isAppSleepMechanismOptEnable(){
        return mConfig != null && mConfig.appSleepMechanismOptEnable == 1;
    }

    /**
     * 隐私安全开关和展示内容
     */
    public PrivacySecurity getPrivacySecurity(){
        if (mConfig != null){
            return mConfig.privacySecurity;
        }
        return null;
    }

    /**
     * 是否是双重佣金场景
     * @return
     */
    public boolean isOpenDoubleCommission(){
        // Null-safe chain: config, then the bd_double_commission block, then its enable flag equal
        // to 1.
        return mConfig != null && mConfig.bdDoubleCommission != null && mConfig.bdDoubleCommission.mDoubleCommissionEnable == 1;
    }

    /**
     * 支持双重佣金的路由场景
     */
    public ArrayList<String> getDoubleCommissionRouters(){
        ArrayList<String> result = null;
        // The guard also ensures mConfig and bdDoubleCommission are non-null before the
        // dereference; when disabled the result is null.
        if (isOpenDoubleCommission()){
            result = mConfig.bdDoubleCommission.commissionRouters;
        }
        return result;
    }
    /**
     * 支持双重佣金的详情类型
     */
    public ArrayList<String> getDoubleCommissionTargets(){
        ArrayList<String> result = null;
        if (isOpenDoubleCommission()){
            result = mConfig.bdDoubleCommission.commissionTargets;
        }
        return result;
    }


    /**
     * 支付宝支付失败的url
     */
    public String getAlipayWapFailedUrl(){
        // Fixed file names, not read from the server config.
        return "pay-failure.html";
    }

    /**
     * 支付宝支付成功的url
     */
    public String getAlipayWapSuccessUrl(){
        return "pay-validation.html";
    }

    /**
     * 微信支付失败的url
     */
    public String getTenpayWapFailedUrl(){
        return "tenpay_wap_failed.html";
    }

    /**
     * 微信支付成功的url
     */
    public String getTenpayWapSuccessUrl(){
        return "tenpay_wap_success.html";
    }


}
