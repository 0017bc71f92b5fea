/*
 * Launch module 4 opens the live-licence router action with the application context and ignores
 * the activity it is given.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;

public final class LiveLicenceModule extends LaunchModule {

    public LiveLicenceModule(Activity activity) {
        super(activity);
    }

    @Override
    public final void execute3(Activity activity) {
        HBRouter.open(MinebexApp.getApplication(), "beibeiaction://bd/live/set_licence");
    }
}
