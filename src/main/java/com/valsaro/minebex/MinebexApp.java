package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.compat.launch.LaunchHelper;
import com.valsaro.minebex.core.ActivityLifecycleTracker;

/**
 * The Application. onCreate sets the static holders and runs the start-up of the current process
 * (LaunchHelper module 1: AppLaunchModule, which picks the process's initializer).
 */
public class MinebexApp extends Application {

    public static MinebexApp sApplication;
    public static Context context;
    public static Context appContext;
    public static Context sContext;
    /**
     * Empty by default. Nothing in this class sets it.
     */
    public static String appTag = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The holders are set before LaunchHelper runs, so start-up code can read them.
        sApplication = this;
        // Three names for one application context, all null until this line runs.
        context = appContext = sContext = getApplicationContext();
        AppGlobals.application = this;
        AppGlobals.context = context;
        LaunchHelper.launch(1, null);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static MinebexApp getInstance() {
        return sApplication;
    }

    public static MinebexApp getApp() {
        return sApplication;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return ActivityLifecycleTracker.getInstance().getCurrentActivity();
    }

    /** Whether the app is in the foreground. */
    public static boolean isCoreEnabled() {
        return ActivityLifecycleTracker.getInstance().appInForeground;
    }
}
