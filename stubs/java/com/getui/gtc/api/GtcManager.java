// Stand-in for the Getui GTC service SDK (not served): the service can not run here, so it gives no client id.
package com.getui.gtc.api;

import android.content.Context;

public class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, GtcIdCallback callback) {
        callback.onFailure("GTC service not available");
    }
}
