package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Another name of the application holder; hands on to MinebexApp.
 */
public final class App {

    public static Application getApplication() {
        return MinebexApp.getApplication();
    }

    public static Context getAppContext() {
        // Null until MinebexApp.onCreate has run.
        return MinebexApp.context;
    }

    public static Activity getCurrentActivity() {
        return MinebexApp.getCurrentActivity();
    }

    /** The current activity, else the application context. */
    public static Context getCurrentContext() {
        Activity activity = MinebexApp.getCurrentActivity();
        // Falls back to the application context, which is null before MinebexApp.onCreate.
        return activity != null ? activity : MinebexApp.context;
    }

    public static boolean isForeground() {
        // This is the foreground flag of ActivityLifecycleTracker.
        return MinebexApp.isCoreEnabled();
    }

    public static void setTimingEnabled(boolean enabled) {
        AppGlobals.setTimingEnabled(enabled);
    }
}
