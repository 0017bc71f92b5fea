// Stand-in for the GY one-click-login SDK (not served): its SMS verify request (never sent here).
package com.g.gysdk.auth.request;

public class SmsVerifyRequest {
    public static SmsVerifyRequest create(String type, String smsCode, String gyuid, String pn, BaseRequest base) {
        return new SmsVerifyRequest();
    }

    public String toBody() {
        return "{}";
    }
}
