// Stand-in for the GY one-click-login SDK (not served): its token request to the Getui server (out of reach here).
package com.g.gysdk.util;

import android.content.Context;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class NetworkUtils {
    public interface Callback {
        void onResult(boolean success, String info);
    }

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public void request(Context context, ScheduledThreadPoolExecutor executor, Callback callback) {
        callback.onResult(false, null);
    }
}
