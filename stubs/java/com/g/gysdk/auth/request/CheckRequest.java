// Stand-in for the GY one-click-login SDK (not served): its check request (never sent here).
package com.g.gysdk.auth.request;

import com.g.gysdk.CheckBuilder;

public class CheckRequest {
    public static CheckRequest create(String gyuid, CheckBuilder builder) {
        return new CheckRequest();
    }

    public String toBody() {
        return "{}";
    }
}
