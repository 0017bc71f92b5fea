/*
 * Maps a launch module code to its module instance.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;

public final class LaunchModuleFactory {

    public static LaunchModule create(int type, Activity activity) {
        switch (type) {
            case 1:
                return new AppLaunchModule(activity);
            case 2:
                return new SplashModule(activity);
            case 4:
                return new LiveLicenceModule(activity);
            case 8:
                return new AppActivateModule(activity);
        }
        // Only the codes 1, 2, 4 and 8 are accepted; any other value, such as 3, throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("not module of value: " + String.valueOf(type));
    }
}
