package com.valsaro.minebex;

import android.app.Application;

/**
 * Another name of the application holder; hands on to MinebexApp.
 */
public final class BaseApp {

    public static Application getApplication() {
        // Null until MinebexApp.onCreate sets sApplication.
        return MinebexApp.getApplication();
    }
}
