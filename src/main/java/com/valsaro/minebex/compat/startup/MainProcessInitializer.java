/*
 * Main-process startup step that sets up DNS first, then runs the shared AppBootstrap
 * initialisation, then the post-init stage, in that fixed order.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

public final class MainProcessInitializer implements AppInitializer {

    private String processName = "MainProcess";

    @Override
    public final void init(Application application) {
        AppBootstrap.initDns(application);
        AppBootstrap.init(application);
        AppBootstrap.postInit(application);
    }

}
