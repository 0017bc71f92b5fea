/*
 * Startup step that only registers the CrashHandler2 singleton and does nothing else with the
 * Application it receives.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

import com.valsaro.minebex.utils.CrashHandler2;

public final class UtilsInitializer implements AppInitializer {

    @Override
    public final void init(Application application) {
        CrashHandler2.getInstance().register();
    }

}
