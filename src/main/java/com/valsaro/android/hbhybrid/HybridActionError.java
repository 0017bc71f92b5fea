package com.valsaro.android.hbhybrid;

/**
 * Error handed to HybridCallback.actionDidFinish; code and message go back to the page as
 * {"code": code, "message": message}.
 */
public class HybridActionError {

    public int code;
    public String message;

    public HybridActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * All four factory errors share code 1; only the message tells them apart, e.g.
     * getInvalidParamError("url") gives "invalid param url".
     */
    public static HybridActionError getInvalidParamError(String param) {
        return new HybridActionError(1, "invalid param " + param);
    }

    public static HybridActionError getFailedError() {
        return new HybridActionError(1, "failed");
    }

    public static HybridActionError getAccessDeniedError() {
        return new HybridActionError(1, "access denied");
    }

    public static HybridActionError getUserNotLoginError() {
        return new HybridActionError(1, "user not login");
    }
}
