/*
 * Startup initializer that runs AppBootstrap.init and initAdConfig, then routes the weex_create
 * URI; any Throwable is printed and swallowed, so the remaining steps are skipped.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

import com.valsaro.minebex.core.UriRouter;

public final class WeexInitTask implements AppInitializer {

    @Override
    public void init(Application application) {
        try {
            AppBootstrap.init(application);
            AppBootstrap.initAdConfig();
            UriRouter.routeAll("beibeiaction://minebex/weex_create");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
