// Stand-in for the GY one-click-login SDK (not served): its register request (never sent here).
package com.g.gysdk.auth.request;

public class RegisterRequest {
    public static RegisterRequest create(String gyuid, BaseRequest base, String registerId) {
        return new RegisterRequest();
    }

    public void setToken(String token) {
    }

    public String toBody() {
        return "{}";
    }
}
