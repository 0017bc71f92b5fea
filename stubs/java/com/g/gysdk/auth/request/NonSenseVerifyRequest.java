// Stand-in for the GY one-click-login SDK (not served): its captcha check request (never sent here).
package com.g.gysdk.auth.request;

public class NonSenseVerifyRequest {
    public static NonSenseVerifyRequest create(String pn, String pt, String data, String a, String b, String gyuid, BaseRequest base) {
        return new NonSenseVerifyRequest();
    }

    public String toBody() {
        return "{}";
    }
}
