// Stand-in for the GY one-click-login SDK (not served): its token upload request (never sent here).
package com.g.gysdk.auth.request;

import org.json.JSONObject;

public class TokenUploadRequest {
    public static TokenUploadRequest create(String gyuid, BaseRequest base, int operatorType, JSONObject body, int networkType) {
        return new TokenUploadRequest();
    }

    public String toBody() {
        return "{}";
    }
}
