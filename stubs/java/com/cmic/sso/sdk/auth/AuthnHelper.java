// Stand-in for the China Mobile one-click-login SDK (carrier service, not served): there is no SIM here, so pre-
// login and login answer 200010 (no SIM).
package com.cmic.sso.sdk.auth;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public static AuthnHelper getInstance(Context context) {
        return new AuthnHelper();
    }

    /**
     * Ignores appId and appKey, which the real SDK uses.
     */
    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        noSim(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        noSim(listener);
    }

    private static void noSim(TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", 200010);
            result.put("desc", "no SIM card");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(200010, result);
    }
}
