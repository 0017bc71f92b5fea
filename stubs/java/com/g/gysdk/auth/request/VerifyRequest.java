// Stand-in for the GY one-click-login SDK (not served): its verify request (never sent here).
package com.g.gysdk.auth.request;

import org.json.JSONObject;

public class VerifyRequest {
    public static VerifyRequest create(String type, String pn, BaseRequest base, String areaCode, String gyuid, String smsCode, JSONObject extra) {
        return new VerifyRequest();
    }

    public String buildBody() {
        return "{}";
    }
}
