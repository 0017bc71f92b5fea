/*
 * Static holder for the application and its context. Helpers read the foreground flag and the
 * current activity from ActivityLifecycleTracker, and initCrashReport sets up Bugly crash
 * reporting. The context field must be set before initCrashReport runs, because it reads that
 * field.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.utils.DeviceInfo;
import com.tencent.bugly.crashreport.CrashReport;

public final class AppGlobals {

	public static Application application;
	public static Context context;
	public static String appTag = "";
	public static String processName;
	public static int versionCode;

	public static Application getApplication() {
		return application;
	}

	public static void setTimingEnabled(boolean pRecord) {
		if (pRecord) {
			System.currentTimeMillis();
		}
	}

	public static boolean isCoreEnabled() {
		return ActivityLifecycleTracker.getInstance().appInForeground;
	}

	public static Activity getCurrentActivity() {
		return ActivityLifecycleTracker.getInstance().getCurrentActivity();
	}

	public static void initCrashReport() {
		try {
			// Debuggable builds skip crash reporting entirely.
			if (DeviceInfo.isDebuggable())
				return;

			Context context = AppGlobals.context;
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
			strategy.setAppChannel(DeviceInfo.resolveChannel(context));
			// The version reported to Bugly is overridden only when the config flag asks for it;
			// otherwise the strategy keeps its default.
			if (MinebexConfig.versionOverride) {
				strategy.setAppVersion(MinebexConfig.versionName);
			}

			CrashReport.initCrashReport(context, MinebexConfig.appId, false, strategy);
			CrashReport.setUserId(DeviceInfo.getUdid(context));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
