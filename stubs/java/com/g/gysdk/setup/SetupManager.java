// Stand-in for the GY one-click-login SDK (not served): its setup step.
package com.g.gysdk.setup;

import android.content.Context;

public class SetupManager {
    private static final SetupManager INSTANCE = new SetupManager();

    public static SetupManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
