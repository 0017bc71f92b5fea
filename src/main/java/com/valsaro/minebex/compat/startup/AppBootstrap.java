/*
 * Sets up the app's process-wide singletons and static settings at startup: crash handling,
 * logging, HTTPS and network client, API request config, image loading, analytics, UI defaults,
 * routing, alarms, push and ANR monitoring. init does most of the work and sets LogUtils.isDebug
 * first, and both init and postInit branch on that flag, so init must run before postInit. initDns
 * sets up the DNS cache with the hosts in apiHosts. postInit installs the layout inflater factory,
 * loads routes and registers EventBus subscribers. The static configListener links postInit to
 * ConfigEventReceiver, which removes it after the first config event.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;
import com.minebex.android.reporter.EventReporter;
import com.minebex.android.reporter.ReporterManager;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.analyse.AnalyseExecutor;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.analyse.CountProvider;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareResources;
import com.minebex.log.MinebexLogger;
import com.orhanobut.logger.Logger;
import com.torvilia.obm.adsconfig.AdsProvider;
import com.torvilia.obm.analyse.AnalyzeServiceImpl;
import com.torvilia.obm.home.HomeConfig;
import com.torvilia.obm.webview.WebViewActivity;
import com.external.sdk.core.ExternalSdk;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.hbhybrid.config.HybridHostConfig;
import com.valsaro.android.hbhybrid.config.HybridLogger;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.HBUpdateConfig;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.stack.ActivityStack;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.analyse.AnalyseCallback;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.monitor.AnrWatchdog;
import com.valsaro.minebex.analyse.monitor.LooperMonitor;
import com.valsaro.minebex.automation.ValsaroApplictionInflaterFactory;
import com.valsaro.minebex.bdactmgr.ActivityHelperPolicy;
import com.valsaro.minebex.compat.ErrorAdHandler;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.config.ConfigConstants;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.core.RouteRegistry;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.okhttp.CdnConfig;
import com.valsaro.minebex.model.NetInfoLogModel;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.monitor.app.AppStateMonitor;
import com.valsaro.minebex.monitor.poll.DnsPollingTask;
import com.valsaro.minebex.monitor.net.NetLogListener;
import com.valsaro.minebex.monitor.report.ReporterFactory;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.HttpDns;
import com.valsaro.minebex.net.HttpsGateInterceptor;
import com.valsaro.minebex.net.ResponseTimeInterceptor;
import com.valsaro.minebex.net.validate.CheckerRegistry;
import com.valsaro.minebex.net.validate.CodeChecker;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.RetryPolicy;
import com.valsaro.minebex.netlibrary.interceptor.DefaultInterceptor;
import com.valsaro.minebex.netlibrary.status.NetStatusManager;
import com.valsaro.minebex.netlibrary.status.NetWorkChangeReceiver;
import com.valsaro.minebex.netlibrary.log.NetworkLogger;
import com.valsaro.minebex.push.PushNotificationHandler;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.remotetest.interceptor.MockInterceptor;
import com.valsaro.minebex.remotetest.callback.MockManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.utils.CrashHandler3;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.NotificationBuilder;
import com.valsaro.minebex.utils.alarmmannager.alarm.NotificationImageListener;
import com.valsaro.minebex.utils.risk.RiskManager;
import com.valsaro.minebex.utils.urlhandler.SiteUrlHandler;
import com.valsaro.minebex.views.LoadingConfig;
import com.valsaro.minebex.views.loading.LoadingViewConfig;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.beishop.bdbase.DoubleCommissionFloat;
import com.valsaro.beishop.bdbase.PushServiceHolder;
import com.valsaro.beishop.bdbase.push.PushManager2;
import com.valsaro.beishop.bdbase.utils.CharlesHttpsUtils;
import com.valsaro.beishop.bdbase.verify.VerifyErrorInterceptor;
import com.valsaro.beishop.bdbase.view.ShoppePtrLoadingLayout;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomConfig;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomHeader;
import com.valsaro.dns.dnscache.DnsCacheConfig;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.settings.DnsSettings;
import com.valsaro.zxing.ZxingConfig;
import com.taobao.weex.WXEnvironment;

import de.greenrobot.event.EventBus;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Every member is static, so all startup state lives in the singletons and static fields that
 * these methods assign.
 */
public final class AppBootstrap {

    /**
     * Ten host slots filled by the static block below; initDns passes every slot as is to the DNS
     * cache, both as its host whitelist and as the prefetch list.
     */
    private static String[] apiHosts = new String[10];
    /**
     * Null until postInit registers it with EventBus, and set back to null by ConfigEventReceiver
     * once the first config event is handled.
     */
    private static ConfigEventReceiver configListener;

    static {
        apiHosts[0] = "api.storehost.example";
        apiHosts[1] = "";
        apiHosts[2] = "";
        apiHosts[3] = "dsapi.storehost.example";
        apiHosts[4] = "sapi.storehost.example";
        apiHosts[5] = "";
        apiHosts[6] = "sapi.mallhost-cn.example";
        apiHosts[7] = "api.mallhost-cn.example";
        apiHosts[8] = "sapi.mallhost.example";
        apiHosts[9] = "api.mallhost.example";
    }

    /**
     * Steps run in a fixed order: the debug flag, crash handler and HTTPS gate come first, because
     * later steps read LogUtils.isDebug and call HttpsGate.forceTurnHttps.
     */
    public static void init(Application application) {
        org.udid.OpenUdidManager.init(application);
        // Resolved once and used twice: as the update agent's channel and for the google-channel
        // check further down.
        String channel = DeviceInfo.resolveChannel(MinebexApp.getApplication());
        // Every debug-only branch below and in postInit reads this flag, so it has to be set
        // before any of them.
        LogUtils.isDebug = DeviceInfo.isTestEnvironment();
        // Debug builds install CrashHandler3 and release builds install CrashHandler; either way
        // the previous default handler is saved in the instance's defaultHandler field before it
        // is replaced.
        if (LogUtils.isDebug) {
            CrashHandler3 crashHandler = CrashHandler3.getInstance();
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } else {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        HttpsGate.init(application.getApplicationContext());
        MinebexLogger.init();
        // Fills the MinebexConfig static fields before the rest of startup; initDns calls it as
        // well, so it can run twice in one process.
        initConfigValues();
        ImageLoader.webpAnimEnabled = HomeConfig.isWebpAnimEnable();
        HBUpdateAgent.init(application);
        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceInfo.getUdid(application));
        // Starts disabled; ConfigEventReceiver turns it on or off again once the remote config
        // event arrives.
        HBUpdateConfig.setIsOpenYybUpdate(false);
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        SecurityUtils.setupNative(application);

        ZxingConfig.tipsImageResId = R.drawable.zxing_tips_img;
        ZxingConfig.tipsTextResId = R.string.zxing_tips;

        // Debug builds only: developer overrides for hosts, IPs, DNS, HTTP/2, IM and config
        // debugging are read from preferences, and CDN and image loader debugging is turned on.
        if (LogUtils.isDebug) {
            LogUtils.debugFlag = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "");
            LogUtils.phpDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "php_debug");
            LogUtils.debugHost = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "");
            LogUtils.directIp = PreferenceUtils.getEncryptedString(application, "dev_ip");
            LogUtils.localDnsDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "local_dns_debug");
            LogUtils.dnsDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "dns_debug");
            LogUtils.http2Enabled = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "http2");
            LogUtils.imDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "IM_debug");
            LogUtils.configDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "config_debug");
            CdnConfig.setDebugEnabled(true);
            ImageLoader.setDebug(true);
        }

        // HttpsGate.init above must have run before this call; the remote config flag decides
        // whether HTTPS is forced.
        boolean httpsGateEnable = ConfigManager.getInstance().isHttpsGateEnable();
        HttpsGate.forceTurnHttps(MinebexApp.getApplication(), httpsGateEnable);
        // Trust-all-certificates mode for the network client follows the helper's enabled flag, so
        // it can be on in any build, not only debug.
        NetClient.setTrustAllCerts(CharlesHttpsUtils.isEnabled());
        LogUtils.uploadAnalyseDebug = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "upload_analyse_debug");
        // Consts.initialized is set only for the google channel; nothing here sets it back to
        // false for other channels.
        if (TextUtils.equals("google", channel)) {
            Consts.initialized = true;
        }
        Consts.wxAppId = "";
        ShareConfig.ConfigBuilder shareBuilder = ShareConfig.builder();
        shareBuilder.wxAppIdValue = Consts.wxAppId;
        shareBuilder.qqAppIdValue = "";
        ShareConfig.init(shareBuilder);
        // Seeds the status from the current connection: 1 on Wi-Fi and 10 for anything else.
        NetStatusManager netStatusManager = NetStatusManager.getInstance();
        if (NetworkTypeChecker.isWifi(application)) {
            netStatusManager.netStatus = 1;
        } else {
            netStatusManager.netStatus = 10;
        }
        // Maps android.util.Log priorities for two tags: 4 (INFO) goes to the tagged logger's info
        // and 6 (ERROR) to error; other priorities and tags only reach the LogUtils line at the
        // end.
        NetworkLogger.getInstance().sink = new NetworkLogger.LogSink() {
            @Override
            public int write(String tag, String msg, int priority) {
                switch (priority) {
                    case 4:
                        if ("network_diagnosis".equals(tag)) {
                            MinebexLogger.forTag("network_diagnosis").info(msg);
                        } else if ("NetInfo".equals(tag)) {
                            MinebexLogger.forTag("NetInfo").info(msg);
                        }
                        break;
                    // After logging, the error message is parsed as a NetInfoLogModel; a tracking
                    // event is sent only if parsing gives a url and a current page exists.
                    case 6: {
                        if ("network_diagnosis".equals(tag)) {
                            MinebexLogger.forTag("network_diagnosis").error(msg);
                        } else if ("NetInfo".equals(tag)) {
                            MinebexLogger.forTag("NetInfo").error(msg);
                        }
                        if (msg.contains("")) {
                            NetInfoLogModel model = JsonUtils.fromJson(msg, NetInfoLogModel.class);
                            if (model != null && model.url != null) {
                                HashMap<String, Object> params = new HashMap<>();
                                PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                                if (currentPage != null) {
                                    params.putAll(currentPage.toMap());
                                    // The page's own url is kept as track_page_url and then
                                    // replaced by the failing request url, e.g. page map {url:
                                    // "/home"} and model.url "/api/x" give {track_page_url:
                                    // "/home", url: "/api/x"}.
                                    if (params.get("url") != null) {
                                        params.put("track_page_url", params.get("url"));
                                    }
                                    params.put("url", model.url);
                                    MinebexLogger.forTag("error_domain_track").track(JsonUtils.toJson(params));
                                }
                            }

                        }
                        break;
                    }
                }
                // Runs for every priority and tag, so each message also reaches LogUtils.error
                // whether or not a case above matched.
                LogUtils.error(tag, "SEventListener tag:" + tag + "; msg:" + msg);
                return 0;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        };

        // Hybrid layer log lines go to MinebexLogger at debug level under the tag the caller
        // passed in.
        HybridLogger.getInstance().logWriter = new HybridLogger.LogWriter() {
            @Override
            public int write(String tag, String msg) {
                MinebexLogger.forTag(tag).debug(msg);
                return 0;
            }
        };

        HybridHostConfig.DEFAULT_WHITE_LIST.add("partnersix.example");
        HybridHostConfig.DEFAULT_WHITE_LIST.add("partnerfour.example");
        HybridHostConfig.DEFAULT_WHITE_LIST.add("");
        HybridHostConfig.DEFAULT_WHITE_LIST.add("mallhost.example");

        // Registered at runtime for connectivity broadcasts and never unregistered, so it lives as
        // long as the process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(new NetWorkChangeReceiver(), intentFilter);

        // NetClient.init comes first, then the retry policy, DNS and interceptors are set, and
        // initClient comes after them.
        NetClient.init(application);
        NetClient.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCount() {
                // Background requests get a count of 2 and foreground requests 1; the app state is
                // read on each call, not once.
                return AppStateMonitor.getInstance().isInBackground() ? 2 : 1;
            }
        });

        // Interceptors are added in this order: HTTPS gate, response timing, mock, then the shared
        // default instance.
        NetClient
                .setDns(new HttpDns())
                .addInterceptor(new HttpsGateInterceptor())
                .addInterceptor(new ResponseTimeInterceptor())
                .addInterceptor(new MockInterceptor())
                .addInterceptor(DefaultInterceptor.INSTANCE);

        NetClient.initClient();
        NetClient.setListener(new NetLogListener());

        // 设置API配置
        BaseApiRequest.setBaseApiConfig(new BaseApiRequest.ApiConfig() {

            // BaseApiRequest calls these methods when it needs the values, and each one reads the
            // current state, so a later change to the HTTPS flag, user or session takes effect
            // without re-registering.
            @Override
            public String getGatewayUrl() {
                String url;
                // The scheme is chosen on every call from ConfigManager.isUseHttps; the host and
                // path stay the same.
                if (ConfigManager.getInstance().isUseHttps()) {
                    url = "https://api.mallhost.example/gateway/route.html";
                } else {
                    url = "http://api.mallhost.example/gateway/route.html";
                }
                return url;
            }

            @Override
            public int getUserId() {
                // Returns 0 when nobody is logged in.
                MinebexUserInfo userInfo = AccountManager.getUserInfo();
                if (userInfo != null) {
                    return userInfo.mUId;
                } else {
                    return 0;
                }
            }

            @Override
            public String getSession() {
                // The session is read from encrypted preferences on every call, so it follows
                // login and logout.
                return PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
            }

            @Override
            public boolean isFallbackEnabled() {
                return true;
            }

            @Override
            public String getAppName() {
                return "";
            }

            @Override
            public String sign(String toSign) {
                // The signature is the MD5 hex of the string to sign, computed by SecurityUtils.
                return SecurityUtils.md5Hex(toSign, true);
            }

            @Nullable
            @Override
            public BaseApiRequest.ErrorInterceptor getErrorInterceptor() {
                return VerifyErrorInterceptor.getInstance();
            }
        });

        // 初始化图片等根配置
        ImageRequest.placeholderResId = R.drawable.image_loader_place_holder;
        // Placeholder, error, empty and loading states all share one drawable, and the default
        // request priority is 2.
        ImageRequest.errorResId = R.drawable.image_loader_place_holder;
        ImageRequest.emptyResId = R.drawable.image_loader_place_holder;
        ImageRequest.loadingResId = R.drawable.image_loader_place_holder;
        ImageRequest.defaultPriority = 2;

        // 初始化图片CDN配置
        if (HomeConfig.isDomainSwitchEnabled()) {
            CdnConfig.setCdnHosts("", "");
        } else {
            CdnConfig.setCdnHosts("", "");
        }
        // Whether every CDN response error is reported follows the HomeConfig response-code flag.
        CdnConfig.setReportAllErrors(HomeConfig.isAnCheckResponseCode());

        // 初始化埋点和日志上报模块
        final AnalyseManager2 manager = AnalyseManager2.getInstance();
        // The analytics switch comes from a stored preference; the AnalyzeServiceImpl tracker is
        // wrapped in an AnalyseManager, and work runs on the shared AnalyseExecutor.
        final AnalyzeServiceImpl tracker = new AnalyzeServiceImpl();
        manager.switchOn = PreferenceUtils.getBoolean2(application, "ANALYZER_REPORTER_SWITCH");
        manager.tracker = new AnalyseManager(application, tracker);
        manager.worker = AnalyseExecutor.getInstance();
        // Same rule as the network retry policy: 2 while the app is in the background, otherwise
        // 1.
        AnalyseManager2.setCountProvider(new CountProvider() {
            @Override
            public int getCount() {
                return AppStateMonitor.getInstance().isInBackground() ? 2 : 1;
            }
        });


        // Analysis results are logged at info level, with the result type used as the logger tag.
        EventDispatcher.getInstance().analyseCallback = new AnalyseCallback() {
            @Override
            public void onResult(String type, String result) {
                MinebexLogger.forTag(type).info(result);
            }
        };

        // The event reporter is stored in the reporter map under its config's name when it has a
        // config.
        ReporterManager reporterManager = ReporterManager.getInstance().init(MinebexApp.getApplication());
        EventReporter eventReporter = new EventReporter(application, new ReporterFactory(application));
        reporterManager.reporters.put(eventReporter.config != null ? eventReporter.config.getName() : "",
                eventReporter);

        // 下拉刷新等
        LoadingViewConfig loadingViewConfig = LoadingViewConfig.Holder.INSTANCE;
        // The pull-to-refresh loading view is static (not animated), 36dp in size, with the
        // ic_ptr_load icon.
        loadingViewConfig.animated = false;
        loadingViewConfig.size = CommonUtil.dpToPxAppContext(36.0F);
        loadingViewConfig.iconResId = R.drawable.ic_ptr_load;

        LoadingConfig loadingStyle = LoadingConfig.ConfigHolder.instance;
        loadingStyle.backgroundRes = R.drawable.obm_bg_loading_view;
        loadingStyle.paddingHorizontal = CommonUtil.dpToPxAppContext(16.0F);
        loadingStyle.paddingVertical = CommonUtil.dpToPxAppContext(12.0F);
        loadingStyle.textSize = 12;
        LoadingConfig dialogStyle = LoadingConfig.ConfigHolder.instance;
        dialogStyle.centered = true;
        dialogStyle.backgroundRes = R.drawable.obm_bg_loading_view;
        dialogStyle.paddingHorizontal = CommonUtil.dpToPxAppContext(16.0F);
        dialogStyle.paddingVertical = CommonUtil.dpToPxAppContext(12.0F);
        dialogStyle.textSize = 12;

        // Drawables and layouts used by the shared share dialog and its items.
        ShareResources shareResources = ShareResources.ResourcesHolder.instance;
        shareResources.weixinIcon = R.drawable.ic_obm_share_friends;
        shareResources.copyIcon = R.drawable.ic_obm_share_link;
        shareResources.saveImageIcon = R.drawable.ic_obm_share_picture;
        shareResources.timelineIcon = R.drawable.ic_obm_share_timeline;
        shareResources.miniProgramIcon = R.drawable.ic_obm_share_mp;
        shareResources.itemLayout = R.layout.obm_item_dialog_share_web;
        shareResources.headerLayout = R.layout.obm_header_default_share_web;
        shareResources.shareDialogLayout = R.layout.obm_dialog_share_web;
        // 设置刷新类型
        PtrConfig.initialize(PtrConfig.newBuilder()
                .setLoadingLayoutCls(ShoppePtrLoadingLayout.class));
        // 头图容器
        PullZoomConfig.getInstance().headerClass = PullZoomHeader.class;
        // 日志
        Logger.init("NBLog");
        // DeepLink
        SiteUrlHandler.PARTNER_HOST_PATTERN = ".*((partnerone|partnertwo|partnerthree|partnerfour)\\.example|mallhost-short\\.example|mallhost-cn\\.example).*";
        // The compat URL pattern, bundle whitelist and scheme are all set before HBRouter.init.
        HBRouter.sCompatURLRegex = ".*((partnerfive|partnerone|cdnhost|partnerfour)\\.example|mallhost-short\\.example|mallhost-cn\\.example).*";
        HBRouter.setBundlesWhiteList(new String[]{"Compat", "Mine"});
        HBRouter.setScheme("");
        HBRouter.init();
        // Routes that need login are sent to this action URI by the login interceptor.
        LoginInterceptor.setLoginAction("beibeiaction://beidian/ask_login");
        // 闹铃
        AlarmReceiver.setListener(new AlarmReceiver.NotificationListener() {
            // A null model is ignored. A model with an image URL fetches the image, and the
            // request's NotificationImageListener receives the result; otherwise the notification
            // is shown at once with no image.
            @Override
            public void onNotification(final NotificationModel model) {
                Application context = MinebexApp.getApplication();
                if (model != null) {
                    // 获取闹钟通知配图
                    if (model.mImg != null && !TextUtils.equals(model.mImg, "")) {
                        ImageRequest request = ImageLoader.with(context)
                                .load(model.mImg);
                        request.listener = new NotificationImageListener(context, model);
                        request.fetch();
                    } else {
                        NotificationBuilder.showNotification(context, model, null);
                    }
                }
            }
        });
        PushServiceHolder.pushService = new PushNotificationHandler();
        ExternalSdk.init(application);

        // ANR monitoring is installed only when isShowMyStore is on. A configured timeout replaces
        // the watchdog default only if it is positive. The main looper's message logging printer
        // is called before and after each message is dispatched, which lets the monitor time each
        // one.
        if (HomeConfig.isShowMyStore()) {
            if (HomeConfig.getPerformanceAnrTime() > 0) {
                AnrWatchdog.timeoutMillis = HomeConfig.getPerformanceAnrTime();
            }
            Looper.getMainLooper().setMessageLogging(new LooperMonitor.AnrWatchdogPrinter());
        }
        CodeChecker errorAdHandler = new ErrorAdHandler();
        // The map is created on first use; putting by name replaces any checker already stored
        // under the same name.
        if (CheckerRegistry.checkers == null) {
            CheckerRegistry.checkers = new HashMap<>();
        }
        CheckerRegistry.checkers.put(errorAdHandler.getName(), errorAdHandler);

        // With a global handler set, RxJava 2 passes undeliverable errors to it instead of to the
        // thread's uncaught exception handler, so they are logged rather than crashing the app.
        RxJavaPlugins.setErrorHandler(throwable -> reportRxError(throwable));
    }

    /**
     * Declared to throw Exception so it fits the lambda RxJavaPlugins expects; it only logs the
     * throwable's toString.
     */
    private static void reportRxError(Throwable throwable) throws Exception {
        // 错误上报
        MinebexLogger.forTag("RxJavaPlugins ErrorHandler").error(throwable.toString());
    }

    /**
     * Sets the static MinebexConfig values used across the app. Repeated calls assign the same
     * values again, except that the Intent fields are replaced with new objects.
     */
    private static void initConfigValues() {
        IntentUtils.setScheme("");
        MinebexConfig.appIdentifier = "";
        MinebexConfig.appSystemConfigKey = "obm_system_config";
        MinebexConfig.appConfigApi = "obm.app.config.get";
        MinebexConfig.appDomain = "";
        MinebexConfig.orderListRoute = "bd/trade/order_list";
        MinebexConfig.homeRoute = "obm/mart/home";
        // URL schemes the app treats as its own or as web links.
        MinebexConfig.schemes = new String[]{"http://", "https://", "obm://", "minebex://", "beidian://", "bbedu://", "beidai://", "xshop://", "xgroup://", "beibeiaction://", "obmapp://"};
        ArrayList<String> buySupportList = new ArrayList<>();
        buySupportList.add("alipay");
        buySupportList.add("weixin");
        MinebexConfig.payPlatforms = buySupportList;
        MinebexConfig.packageName = "com.torvilia.obm";
        MinebexConfig.homeRoute = "obm/mart/home";
        MinebexConfig.recomListApi = "obm.item.recom.get";
        MinebexConfig.recommendEnabled = true;
        MinebexConfig.extraConfig = "";
        MinebexConfig.mainRoute = "obm/mart/home";
        MinebexConfig.statusUrl = "http://status.cdnhost.example/obm/status.json";
        MinebexConfig.customized = true;
        MinebexConfig.webViewIntent = new Intent(MinebexApp.context, WebViewActivity.class);
        MinebexConfig.persistWebViewIntent = new Intent(MinebexApp.context, PersistWebViewActivity.class);
        // The login activity is looked up by class name at runtime. If the lookup fails, the stack
        // trace is printed and loginIntent is left as it was, while loginEnabled below is still
        // set to true.
        try {
            MinebexConfig.loginIntent = new Intent(MinebexApp.context, Class.forName("com.torvilia.obm.mine.account.activity.LoginActivity"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MinebexConfig.loginEnabled = true;
        MinebexConfig.checkServerActivityClass = "com.valsaro.minebex.compat.CheckServerWebViewActivity";
    }

    /**
     * Calls initConfigValues first, so MinebexConfig is filled even when the DNS type check below
     * makes the method return early.
     */
    public static void initDns(Application application) {
        initConfigValues();
        // DNS type 0 skips the whole DNS cache setup: no init, no whitelist and no prefetch.
        if (ConfigManager.getInstance().getDnsType() == 0) {
            return;
        }
        DnsCacheManager.init(application);
        DnsCacheConfig.Builder builder = DnsCacheConfig.Builder.builder();
        // The remote flag picks one of two provider setups, each with its own account id and token
        // from Consts; only the first sets a sign URL template and DnsSettings.aliYunEnabled.
        if (ConfigManager.getInstance().isOpenAliYunDnspod()) {
            builder.accountId = "";
            builder.token = Consts.aliyunDnsToken;
            builder.signUrlTemplate = "http://203.107.1.33/%s/sign_d?host=%s&t=%d&s=%s";
            DnsSettings.aliYunEnabled = true;
        } else {
            builder.accountId = "64";
            builder.token = Consts.defaultDnsToken;
        }
        DnsCacheConfig.init(application, builder);
        boolean appSleepMecOptMainSwitch = ConfigManager.getInstance().isAppSleepMechanismOptEnable();//app睡眠优化开关
        boolean dnsCacheSwitch = ConfigManager.getInstance().ishttpCachePollingMechanismOptEnable();//dns轮询开关
        // Polling starts only when both the sleep-optimization switch and the DNS polling switch
        // are on.
        boolean isStartPollingDnsTask = appSleepMecOptMainSwitch && dnsCacheSwitch;

        LogUtils.info("", "appSleepMecMainSwitch:" + appSleepMecOptMainSwitch + " DNSCacheSwitch:" + dnsCacheSwitch);
        // The task is always created but is registered for EventBus events only when polling is
        // on.
        final DnsPollingTask thiz = DnsPollingTask.create();
        if (isStartPollingDnsTask) {
            EventBus.getDefault().register(thiz);
        }
        DnsCacheManager cacheManager = DnsCacheManager.getInstance();
        String[] hosts = apiHosts;
        if (hosts != null) {
            // The whitelist is replaced with a new set built from apiHosts, so duplicate entries
            // collapse into one.
            cacheManager.hostWhitelist = new HashSet<>(Arrays.asList(hosts));
        }
        DnsCacheManager.getInstance().prefetch(apiHosts);
    }

    /**
     * Needs init to have run first for LogUtils.isDebug. Routes are loaded before the app_create
     * URI is routed, and configListener is registered here so that the first config event can
     * reach it.
     */
    public static void postInit(Application application) {
        // Android's LayoutInflater throws if a Factory2 is already set, so this method can run
        // only once for the application's inflater.
        LayoutInflater.from(application).setFactory2(new ValsaroApplictionInflaterFactory(LayoutInflater.from(application)));
        // The context is set before the route registry loads and before routeAll is called below.
        UriRouter.context = application;

        /**
         * 启动router
         */
        RouteRegistry.load((UriRouter.LoadCallback) null);

        // 初始化广告配置
        AdsCacheManager.initialize(new AdsProvider(MinebexApp.getApplication()));

        /**
         * 注册config监听
         */
        configListener = new ConfigEventReceiver();
        // ConfigEventReceiver unregisters this instance after its first event, so it handles only
        // one config event.
        EventBus.getDefault().register(configListener);

        EventBus.getDefault().register(new LoginPushReceiver());

        // 消息推送部分代码
        PushManager2.registerChannels();

        // Runs after the routes are loaded, so handlers registered for this URI can receive it.
        UriRouter.routeAll("beibeiaction://minebex/app_create");

        /**
         * 标签
         */
        UserTagManager.getInstance().register();

        /**
         * 当前activity
         */
        ActivityStack.register(application, new ActivityHelperPolicy());

        /**
         * 初始化风控反馈
         */
        RiskManager.getInstance();
        // The instance is created first, then the risk report is sent.
        RiskManager.report();

        DoubleCommissionFloat.install(application);
        // Debug builds only: turns on the Weex debug environment and shows the dev-server debug
        // view when the weex_dev_disable flag in its preferences is true.
        if (LogUtils.isDebug) {
            // weex
            WeexDevServerTool.setQRRouter("");
            WXEnvironment.sMinebexDebugMode = true;
            WXEnvironment.setApkDebugable(true);
            if (NamedPreferenceUtils.getBoolean3(
                    application,
                    WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME,
                    "weex_dev_disable")) {
                WeexDevServerTool.showWeexDebugView();
            }
        }
        if (LogUtils.isDebug) {
            //test设置
            MockManager.setToken("");
            // Request mocking starts only when the stored mock_mock_enable preference is true.
            if (PreferenceUtils.getBoolean2(application, "mock_mock_enable")) {
                MockManager.enableMock();
            }
        }

        UserTagManager.getInstance().requesting = true;
    }

    /**
     * Does the same ad cache setup as postInit; WeexInitTask calls it right after init.
     */
    public static void initAdConfig() {
        AdsCacheManager.initialize(new AdsProvider(MinebexApp.getApplication()));
    }

    /**
     * An EventBus subscriber: the onEvent(Message) method receives every posted Message, and only
     * a String payload equal to login_init_push triggers push channel registration and then push
     * initialization.
     */
    static final class LoginPushReceiver {

        public void onEvent(Message msg) {
            if (msg != null && msg.obj != null && msg.obj instanceof String) {
                String command = (String) msg.obj;
                if ("login_init_push".equals(command)) {
                    PushManager2.registerChannels();
                    // 初始化推送
                    PushManager2.init(MinebexApp.getApplication());
                }
            }
        }
    }

    /**
     * Handles the first config event: applies the remote Yyb update settings, registers push
     * channels, initializes push, then unregisters the static configListener so later config
     * events are not handled.
     */
    static final class ConfigEventReceiver {
        public void onEvent(ConfigConstants model) {
            HomeConfig.YybSetting yybSetting = HomeConfig.getYybSetting();
            // The Yyb update is on only when enabled equals 1; the update URI changes only when
            // the setting holds a non-empty url, otherwise the previous one is kept.
            HBUpdateConfig.setIsOpenYybUpdate(yybSetting.enabled == 1);
            if (!TextUtils.isEmpty(yybSetting.url)) {
                HBUpdateConfig.setmTmastUri(yybSetting.url);
            }
            // 控制推送通道
            PushManager2.registerChannels();
            // 初始化推送
            PushManager2.init(MinebexApp.getApplication());

            // 只处理一次配置事件
            if (EventBus.getDefault().isRegistered(configListener)) {
                EventBus.getDefault().unregister(configListener);
                configListener = null;
            }
        }
    }
}
