// Stand-in for the GY one-click-login SDK (not served): its server response (no server answers here).
package com.g.gysdk.model.response;

public class BaseResponse {
    public static BaseResponse parse(String response) {
        return new BaseResponse();
    }

    public String getData() {
        return null;
    }
}
