// Stand-in for the China Mobile one-click-login SDK (carrier service, not served): its result listener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject result);
}
