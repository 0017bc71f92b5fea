/*
 * Startup step that runs the shared AppBootstrap initialisation and then the ad configuration, in
 * that order.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

public final class CoreInitializer implements AppInitializer {

    @Override
    public final void init(Application application) {
        AppBootstrap.init(application);
        AppBootstrap.initAdConfig();
    }

}
