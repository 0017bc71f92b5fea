/*
 * Model for the dynamic configuration JSON, filled by ConfigManager2 through GsonUtils, with each
 * field reading the key named in its SerializedName annotation. ConfigManager2 treats most integer
 * switches here as on only when they equal exactly 1. Several lists and strings feed other
 * classes: the pull entries give ConfigUpdater its polling interval, and the hotfix string is
 * passed to the patch loader after each fetch.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.AbTest;
import com.valsaro.minebex.utils.imgupload.ImgUploadModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBConfig extends MineBexBaseModel {

    @Expose
    @SerializedName("dynamic_notlogin_dsapis")
    public List<DynamicDsapi> mDynamicDsapi;

    @Expose
    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;

    @Expose
    @SerializedName("dynamic_v2_ab_tests")
    public List<AbTest> ab_tests;

    @Expose
    @SerializedName("enable_msgpack")
    public boolean enableMsgPack;

    @Expose
    @SerializedName("performance_statistics_sample_for_targets")
    public HashMap<String, Float> mPerTargets;

    @Expose
    @SerializedName("hybrid_api_url_v2")
    public String mHybirdUrl;

    /**
     * isHybridCacheEnabled treats only 1 as enabled; any other value, including the default 0,
     * means off.
     */
    @SerializedName("hybrid_cache_enable")
    public int mHybridCacheEnable;

    /**
     * ConfigManager2 writes this to preferences under bybrid_cache_time, and a change there makes
     * its listener route the load-cache action.
     */
    @Expose
    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion;

    @SerializedName("hybrid_cache_repeat_interval")
    public int mHybridCacheRepeatInterval = 60;

    /**
     * isFrameSkipCheckOn compares this with 1; the initializer here is 1.
     */
    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn = 1;

    /**
     * modelContainer广告缓存过期时间
     */
    @SerializedName("ads_memory_cache_expire_time")
    public int adsMemoryCacheExpireTime = 600;

    @Expose
    @SerializedName("webp")
    public Map<String, Object> webpConfig;

    /**
     * 上报域名
     */
    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    /**
     * getCheckServerUrl returns this when it is non-null, else MinebexConfig.statusUrl.
     */
    @Expose
    @SerializedName("check_server_url")
    public String mCheckServerUrl;

    /**
     * 是否启用新的dynamic网络请求缓存逻辑
     */
    @Expose
    @SerializedName("not_modify_switchon")
    public int mNotModifySwitchon = 1;

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @Expose
    @SerializedName("is_use_webp_new_format")
    public boolean isUseWebP;

    /**
     * httpdns 配置类型
     */
    @Expose
    @SerializedName("http_dns_type_340")
    public int mHttpDnsType = 1;

    @Expose
    @SerializedName("use_monitor")
    public int isUseMonitor = 1;//白屏流程监控


    /**
     * 旧的自动预Dampling 开关
     */
    @Expose
    @SerializedName("auto_data_switch")
    public int autoDataSwitch = 0;

    @Expose
    @SerializedName("load_cache_switch")
    public int loadCacheSwitch = 0;

    @Expose
    @SerializedName("hmspage_url_rdirect_map")
    public String mPageUrlRdirect;

    @SerializedName("hms_redirect_enable_domains")
    public List<String> mRedirectEnableDomains;

    /**
     * isOpenMarsXlog needs exactly 1. This initializer is 0, while the manager itself answers true
     * when no config was parsed at all.
     */
    @Expose
    @SerializedName("open_mars_xlog")
    public int openMarsXlog = 0;

    @Expose
    @SerializedName("open_xlog_server_report")
    public int openXlogServerReport = 1;

    @Expose
    @SerializedName("upyun_upload_http_enable")
    public boolean isUpyunUploadHttpEnable = true;

    /**
     * Read by isOpenXlogTrackReport, which is on only for 1.
     */
    @Expose
    @SerializedName("open_xlog_track_report")
    public int openXlogTrackReport = 1;
    /**
     * 服务端下发开启域名收敛总开关
     */
    @Expose
    @SerializedName("open_host_switch")
    public int openHostSwitch = 1;

    /**
     * Read by isOpenTargetFrameStatistics, which is on only for 1.
     */
    @Expose
    @SerializedName("open_target_frame_statistics")
    public int openTargetFrameSts = 1;

    /**
     * 服务端控制拦截h5接口请求语句
     */
    @Expose
    @SerializedName("open_h5_request_interceptor")
    public int openH5RequestInterceptor = 0;
    /**
     * 是否开启及时通讯
     */
    @Expose
    @SerializedName("is_open_msgchannel")
    public int isOpenMsgChannel = 0;

    @SerializedName("msgchannel_method_list")
    public List<String> msgChannelMethodList;

    @SerializedName("is_use_https")
    public boolean isUseHttps; //长链接是否用https

    /**
     * getHybridHostWhiteList treats an empty list like a missing one and returns the default
     * whitelist instead.
     */
    @SerializedName("hybrid_host_white_list")
    public List<String> mHybridHostWhiteList; // hybrid允许使用的白名单

    /**
     * @desc eventname->taskId
     */
    @Expose
    @SerializedName("nezha_events_migration")
    public HashMap<String, Integer> nezheEventMigration;

    /**
     * getConfigPullInfo searches this by type, and the entry of type polling gives ConfigUpdater
     * its interval in seconds.
     */
    @SerializedName("config_pull_types")
    public List<ConfigPullInfo> mConfigPullTypes;

    /**
     * app热更新配置信息
     */
    @Expose
    @SerializedName("hotfix")
    public String mHotfixConfig;

    @SerializedName("ad_bds")
    public List<String> mAdBds;

    /***
     * 控制上报banner点击所用的广告id的长度
     */
    @Expose
    @SerializedName("dsapi_append_id_close")
    public boolean mIsDsapiAppendIdClose;

    /**
     * 应用宝下载地址
     */
    @Expose
    @SerializedName("app_dl")
    public String mAppDL;

    /**
     * The JSON key contains dots and digits and must match exactly, or mTheme stays null.
     */
    @Expose
    @SerializedName("ms_home_skin_7.18.00")
    public ThemeModel mTheme;

    /**
     * 是否开启华为推送相关配置
     */
    @Expose
    @SerializedName("push_hw_gate")
    public int mPushHWGate;

    /**
     * rtlog上报的黑名单,多个地址以","分隔
     */
    @Expose
    @SerializedName("rtlog_blacklist")
    public String mRtlogBlacklist;

    /**
     * rtlog 上报的最大掉用次数
     */
    @Expose
    @SerializedName("rtlog_max_count")
    public int mRtlogMaxCount;

    /**
     * rtlog 上报的最小时间间隔
     */
    @Expose
    @SerializedName("rtlog_min_interval")
    public long mRtlogMinInterval;

    /**
     * rtlog 接口请求失败重试间隔
     */
    @Expose
    @SerializedName("rtlog_retry_interval")
    public String mRtlogRetryInterval;

    /**
     * 听云设备上报比例
     */
    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;

    /**
     * 图片上传配置
     */
    @Expose
    @SerializedName("img_upload_config")
    public ImgUploadModel mImgUploadConfig;

    /**
     * Numeric time value from the time key, kept as a long.
     */
    @Expose
    @SerializedName("time")
    public long mTime;


}
