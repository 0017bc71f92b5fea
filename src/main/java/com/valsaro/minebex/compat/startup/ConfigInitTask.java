/*
 * Startup initializer whose only job is to register the CrashHandler2 singleton when the
 * initializer runs.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

import com.valsaro.minebex.utils.CrashHandler2;

public final class ConfigInitTask implements AppInitializer {

    @Override
    public void init(Application application) {
        CrashHandler2.getInstance().register();
    }
}
