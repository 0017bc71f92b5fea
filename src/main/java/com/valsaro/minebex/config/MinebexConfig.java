/*
 * Gson model of the server-sent app configuration. ConfigManager parses it once per ConfigManager2
 * instance, and its getters turn these raw fields into defaults and flags. Integer switches are
 * compared against 1 or 0 by those getters rather than read as booleans. Fields with an
 * initializer keep that value when the key is absent, because Gson fills a default-constructed
 * instance. Fields without @Expose are read only if the parsing Gson does not require that
 * annotation.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.BdDoubleCommission;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.PrivacySecurity;
import com.valsaro.minebex.model.SearchFilterTopBarList;

import java.util.HashMap;
import java.util.List;

public class MinebexConfig extends MineBexBaseModel {
    // 服务器返回的cart_num字段
    @Expose
    @SerializedName("cart_num")
    public int mCartNumber;
    // 服务器返回的item_num字段
    @Expose
    @SerializedName("item_num")
    public int mItemNumber;
    // 服务器下发的shipping_desc_link字段
    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;
    /**
     * Payment window in seconds; a value of 0 or less makes ConfigManager use 1800.
     */
    @Expose
    @SerializedName("pay_duration")
    public int mPayDuration;

    @Expose
    @SerializedName("hotfix")
    public String mHotfixConfig;

    @Expose
    @SerializedName("customer_service")
    public String mCustomerServer;

    @Expose
    @SerializedName("customer_service_chat")
    public String mCustomerServerChat;

    @Expose
    @SerializedName("live800_cached_reg_v2")
    public String mLive800CachedReg;

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @Expose
    @SerializedName("search_option")
    public SearchFilterTopBarList searchFilterTopBarList;

    @Expose
    @SerializedName("ms_home_skin_7.18.00")
    public ThemeModel mTheme;

    @Expose
    @SerializedName("update_type")
    public int mUpdateType;

    /**
     * Any non-zero value makes ConfigManager report the HTTPS gate as enabled.
     */
    @Expose
    @SerializedName("https_gate")
    public int mHttpsGateEnable;

    @Expose
    @SerializedName("https_gate_white_hosts")
    public String[] mHttpsGateWhiteHosts;

    //外链是否使用https
    @SerializedName("is_use_https_v2")
    public boolean isUseHttps;

    @Expose
    @SerializedName("minebex_push_switch")
    public HashMap<String, Integer> minebexPushSwitch; //推送开关

    @Expose
    public String im_jump_regex;

    /**
     * 通过该字段来配置以商城打头的bd的运营活动链接
     * /内容页/活动页/专场页是否需要显示业务线标签
     */
    @Expose
    @SerializedName("welfare_remove_bd")
    public String mRemoveBd;

    @Expose
    @SerializedName("app_error")
    public HashMap<String, String> mAppError;

    //在新版首页是否显示MartShowTab
    @Expose
    @SerializedName("home_v5_tabs")
    @Deprecated
    public List<MartShowTab> mMartShowTabsForV5;

    /**
     * Config issue time as sent by the server, exposed through getTime; 0 when unset.
     */
    @Expose
    @SerializedName("time")
    public long mTime;

    @Expose
    @SerializedName("enable_im_custom_service")
    public int mIm_custom_service_enable;

    @Expose
    @SerializedName("pre_parse_dns")//是否提前解析域名，1代表提前
    public int mIsPreParseDns;

    /**
     * Default 0 keeps this switch off unless the server sends 1.
     */
    @Expose
    @SerializedName("open_aliyun_dnspod")//是否打开阿里云DNSPod,1代表打开
    public int openAliYunDnsPod = 0;

    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    /**
     * Defaults to 1, so the sleep mechanism counts as enabled when the key is missing.
     */
    @SerializedName("android_app_sleep_mechanism_enable")
    public int appSleepMechanismOptEnable = 1;

    @SerializedName("android_dns_cache_polling_mechanism_opt_enable")
    public int newHttpDnsCachePollingMechanismOptEnable = 0;

    /**
     * Default 0 selects external DNS when the key is missing.
     */
    @Expose
    @SerializedName("http_dns_type")//http是否做dns,-1，不做，0，外部dns 1 http dns
    public int mHttpDnsType = 0;

    /**
     * 是否启用新的广告合作
     */
    @Expose
    @SerializedName("new_ads_switch")//是否启用新的广告合作
    public int mNewAdsSwitch = 0;

    @SerializedName("ad_bds")
    public List<String> mAdBds;

    /**
     * Nested block; ConfigManager checks it for null before reading its enable flag and lists.
     */
    @SerializedName("bd_double_commission")
    public BdDoubleCommission bdDoubleCommission;

    /**
     * Returned as is by getPrivacySecurity, so it stays null when the key is absent.
     */
    @SerializedName("bd_permission_security")
    public PrivacySecurity privacySecurity; //应用权限&信息安全
}
