/*
 * Launch module 1 sets up the application in a fixed order. It sets up native security and fusing,
 * then runs a process-specific initializer chosen by comparing the current process name with the
 * package name and its suffixes. After that it wires patch reporting and the patch client,
 * overrides MinebexConfig's version from BuildConfig or PackageInfo, and starts logging and page
 * tracking. It also installs LogoutCallback as the account error callback and a Glide logging
 * hook. It ends by recording step 2 in LaunchTimer, so that step is only logged after all of the
 * earlier setup has returned.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.analyse.EventReportListener;
import com.minebex.log.MinebexLogger;
import com.torvilia.obm.home.HomeConfig;
import com.valsaro.android.hbpatch.app.PatchConfig;
import com.valsaro.android.hbpatch.app.report.PatchReporter;
import com.valsaro.android.hbpatch.app.utils.PatchVersionStore;
import com.valsaro.android.hbpatch.client.PatchClient;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.compat.CacheCleaner;
import com.valsaro.minebex.compat.startup.ConfigInitTask;
import com.valsaro.minebex.compat.startup.CoreInitializer;
import com.valsaro.minebex.compat.startup.AppInitializer;
import com.valsaro.minebex.compat.startup.MainProcessInitializer;
import com.valsaro.minebex.compat.startup.UtilsInitializer;
import com.valsaro.minebex.compat.startup.WeexInitTask;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.monitor.XLogFacade;
import com.valsaro.minebex.monitor.page.PageMonitor;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ListenerHolder;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

import java.lang.reflect.Field;
import java.util.Map;

final class AppLaunchModule extends LaunchModule {

    public AppLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public final void execute3(Activity activity) {
        Application application = MinebexApp.getApplication();
        SecurityUtils.setupNative(application);
        // CacheCleaner is registered before checkFusing runs, so a fusing check during launch can
        // already clear caches; any exception from either call is printed and launch goes on.
        try {
            FusingManager.addFusingInterceptor(application, new CacheCleaner());
            FusingManager.checkFusing(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化多进程
        AppInitializer initializer;
        // For example, a process named "<package>:weex" gets WeexInitTask, while a process name
        // that matches no case, or a null one, falls through to CoreInitializer.
        String proc = CommonUtil.getCurrentProcessName(application);
        if (TextUtils.equals(proc, MinebexApp.getApplication().getPackageName())) {
            initializer = new MainProcessInitializer();
        } else if (TextUtils.equals(MinebexApp.getApplication().getPackageName() + ":safemode", proc)) {
            initializer = new ConfigInitTask();
        } else if (TextUtils.equals(MinebexApp.getApplication().getPackageName() + ":pushservice", proc)) {
            initializer = new UtilsInitializer();
        } else if (TextUtils.equals(MinebexApp.getApplication().getPackageName() + ":weex", proc)) {
            initializer = new WeexInitTask();
        } else {
            initializer = new CoreInitializer();
        }
        initializer.init(application);
        new PatchReporter();
        // Each patch event is sent to AnalyseManager2 twice, first with location "marin2" followed
        // by a flush, and then with its params.
        PatchReporter.listener = new PatchReporter.EventListener() {
            @Override
            public final void onEvent(String key, Map<String, Object> map) {
                TinkerLog.i("AppCreateLaunchModule", "event: " + key + ", value: " + map.toString());
                AnalyseManager2.getTracker().onEventWithLocation(key, map, "marin2");
                AnalyseManager2.getInstance().flush();
                AnalyseManager2.getTracker().onEventWithParams(key, map);
            }
        };
        // Patch setup runs only when the application is present; otherwise PatchConfig and
        // PatchVersionStore are left as they were.
        if (application != null) {
            String appVersion = DeviceInfo.getAppVersionName(application);
            String channelName = DeviceInfo.resolveChannel(application);
            LogUtils.info("AppCreateLaunchModule", "channel: " + channelName + ", debug: " + LogUtils.isDebug);
            Tinker tinker = Tinker.with(application);
            boolean isDebug = LogUtils.isDebug;
            Object[] sensitive = new Object[3];
            sensitive[0] = isDebug;
            sensitive[1] = appVersion;
            sensitive[2] = channelName;
            TinkerLog.i("Tinker.TinkerServerManager",
                    String.format("installTinkerServer, debug value: %s appVersion: %s, channel: %s", sensitive));
            // PatchVersionStore is enabled only in debug builds, following LogUtils.isDebug.
            PatchConfig.client = PatchClient.init(application, tinker, "", appVersion, isDebug);
            PatchConfig.channel = channelName;
            PatchVersionStore.context = application;
            PatchVersionStore.enabled = isDebug;
        }
        // The override flag is set together with the sprint version values, which take precedence
        // over the package's own version.
        MinebexConfig.versionOverride = true;
        MinebexConfig.versionCodeValue = getSprintVersionCode();
        MinebexConfig.versionName = getSprintVersionName();
        XLogFacade.initXlog();
        // Page tracking events go to a PageMonitor, and the event-report listener set just below
        // ignores every report.
        PageTracker.getInstance().listener = new PageMonitor();
        AnalyseManager2.getInstance().setConfig(new EventReportListener() {
            @Override
            public final void onEventReport(String s) {
            }
        });
        // Account errors from ErrorHandler are routed to LogoutCallback, which logs out or
        // navigates home.
        ErrorHandler.setCallback(new LogoutCallback(this));
        com.bumptech.glide.f.d.a().a = new GlideLogger();
        // Only with an invalid signature and no listener yet is a ListenerHolder.DeferredActionTask
        // scheduled, 1000 ms later on the current thread's looper.
        if (!DeviceInfo.isSignatureValid() && ListenerHolder.listener == null) {
            int timerCount = 1000;
            new Handler().postDelayed (new ListenerHolder.DeferredActionTask(), timerCount);
        }
        // Marks launch step 2 as done once every earlier call has returned.
        LaunchTimer.getInstance().recordStep(2);
    }

    /**
     * Reads the static int SPRINT_VERSION_CODE from BuildConfig by reflection; if that fails or
     * gives 0, it uses the installed versionCode, and it returns 0 only if both fail.
     */
    private static int getSprintVersionCode() {
        int sprintVersion = 0;
        try {
            String sprintVersionCode = "SPRINT_VERSION_CODE";
            sprintVersion = Class.forName("com.valsaro.minebex.beishopapp.BuildConfig").getField(sprintVersionCode).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageManager packageManager;
        if (sprintVersion == 0) {
            try {
                packageManager = MinebexApp.getApplication().getPackageManager();
                String packageName = MinebexApp.getApplication().getPackageName();
                sprintVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sprintVersion;
    }

    /**
     * Reads the static String SPRINT_VERSION_NAME by reflection, falling back to the installed
     * versionName when the result is empty, null or "unknown".
     */
    private static String getSprintVersionName() {
        String sprintVersion = "unknown";
        try {
            String sprintVersionCode = "SPRINT_VERSION_NAME";
            Field field = Class.forName("com.valsaro.minebex.beishopapp.BuildConfig").getField(sprintVersionCode);
            sprintVersion = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager packageManager;
        // If the field was null and the PackageInfo lookup also fails, null is returned rather
        // than "unknown".
        if (TextUtils.isEmpty(sprintVersion) || TextUtils.equals("unknown", sprintVersion)) {
            try {
                packageManager = MinebexApp.getApplication().getPackageManager();
                String packageName = MinebexApp.getApplication().getPackageName();
                sprintVersion = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sprintVersion;
    }

    /**
     * Receives Glide log calls: the no-argument a() always answers true, and the three-argument
     * a() forwards messages by level and tag.
     */
    final class GlideLogger implements com.bumptech.glide.f.d.b {

        private AppLaunchModule module;

        GlideLogger() {
            module = AppLaunchModule.this;
        }

        @Override
        public final boolean a() {
            return true;
        }

        @Override
        public final int a(String tag, String msg, int level) {
            // When HomeConfig turns Glide upload off, nothing is logged, and the method still
            // returns 0, as it does on every path.
            if (!HomeConfig.isUploadGlideInfo()) {
                return 0;
            }
            // Levels 6 and 7 go to the remote error log, and level 5 goes to the remote debug log.
            // The "network_diagnosis" tag gets its own logger, while other tags go to "GlideInfo"
            // with the tag prefixed.
            switch (level) {
                case 7:
                case 6:
                    LogUtils.debug("AppCreateLaunchModule", "tag:" + tag + "; msg:" + msg);
                    if ("network_diagnosis".equals(tag)) {
                        MinebexLogger.getLogger("network_diagnosis").error(msg);
                    } else {
                        MinebexLogger.getLogger("GlideInfo").error("glide_info tag:" + tag + "; msg: " + msg);
                    }
                    break;
                case 5:
                    LogUtils.error("AppCreateLaunchModule", "tag:" + tag + "; msg:" + msg);
                    if ("network_diagnosis".equals(tag)) {
                        MinebexLogger.getLogger("network_diagnosis").debug(msg);
                    } else {
                        MinebexLogger.getLogger("GlideInfo").debug("glide_info tag:" + tag + "; msg: " + msg);
                    }
                    break;
                // At level 4, only "network_diagnosis" messages are kept, as info; any level not
                // listed is dropped.
                case 4:
                    if ("network_diagnosis".equals(tag)) {
                        MinebexLogger.getLogger("network_diagnosis").info(msg);
                    }
                    break;
            }
            return 0;
        }
    }
}
