// Stand-in for Tencent Tinker (hot patch; served 1.9.14 is not used: Tinker.with() needs the Tinker loader
// installed by a TinkerApplication, and patches load dex/so code that can not run on the JVM). No patch is loaded here.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }
}
