package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;

/**
 * Another name of the application holder; hands on to MinebexApp.
 */
public final class MineBexApplication {

    public static Application getApp() {
        // Null until MinebexApp.onCreate has run.
        return MinebexApp.getApplication();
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
