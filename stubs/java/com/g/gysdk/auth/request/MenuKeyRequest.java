// Stand-in for the GY one-click-login SDK (not served): its key request (never sent here).
package com.g.gysdk.auth.request;

public class MenuKeyRequest {
    public static MenuKeyRequest create(String gyuid, BaseRequest base) {
        return new MenuKeyRequest();
    }

    public String toBody() {
        return "{}";
    }
}
