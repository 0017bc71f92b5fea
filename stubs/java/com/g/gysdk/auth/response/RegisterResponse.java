// Stand-in for the GY one-click-login SDK (not served): its register response (no server answers here).
package com.g.gysdk.auth.response;

public class RegisterResponse {
    public static RegisterResponse parse(String response) {
        return new RegisterResponse();
    }

    public int getCode() {
        return 0;
    }
}
