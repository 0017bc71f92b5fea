package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Another name of the application holder; hands on to MinebexApp.
 */
public final class AppContext {

    public static Context get() {
        // Same object as MinebexApp.context; null before MinebexApp.onCreate.
        return MinebexApp.context;
    }

    public static Application getApplication() {
        return MinebexApp.getApplication();
    }

    public static Activity getCurrentActivity() {
        return MinebexApp.getCurrentActivity();
    }
}
