// Stand-in for an unknown outside SDK (com.external.sdk) that the app only starts.
package com.external.sdk.core;

import android.app.Application;

public class ExternalSdk {
    public static void init(Application application) {
    }
}
