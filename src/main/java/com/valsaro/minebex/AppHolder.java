package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Another name of the application holder; hands on to MinebexApp.
 */
public final class AppHolder {

    public static Application getApplication() {
        // Null until MinebexApp.onCreate has run.
        return MinebexApp.getApplication();
    }

    public static Context getContext() {
        return MinebexApp.context;
    }

    /**
     * Returns the same activity as getCurrentActivity.
     */
    public static Activity getTopActivity() {
        return MinebexApp.getCurrentActivity();
    }

    public static Activity getCurrentActivity() {
        return MinebexApp.getCurrentActivity();
    }
}
