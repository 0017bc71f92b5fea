/*
 * Contract for one startup step, run with the Application.
 */
package com.valsaro.minebex.compat.startup;

import android.app.Application;

public interface AppInitializer {

    void init(Application application);

}
