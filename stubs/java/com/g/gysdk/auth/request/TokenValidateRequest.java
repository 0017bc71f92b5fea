// Stand-in for the GY one-click-login SDK (not served): its token validate request (never sent here).
package com.g.gysdk.auth.request;

public class TokenValidateRequest {
    public static TokenValidateRequest create(String gyuid, BaseRequest base, int operatorType, String personId, String authCode, String accessToken) {
        return new TokenValidateRequest();
    }

    public String toBody() {
        return "{}";
    }
}
