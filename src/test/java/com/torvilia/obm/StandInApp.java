package com.torvilia.obm;

import com.valsaro.minebex.MinebexApp;

/**
 * The app under Robolectric: MinebexApp with its hosts pointed at the stand-in API server before the
 * start-up runs (data folder: system property obm.data, default "start").
 */
public class StandInApp extends MinebexApp {
    @Override
    public void onCreate() {
        StandIn.use(System.getProperty("obm.data", "start"));
        super.onCreate();
    }
}
