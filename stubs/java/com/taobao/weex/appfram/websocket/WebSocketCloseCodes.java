// Stand-in for the Weex SDK (not served): web socket close codes.
package com.taobao.weex.appfram.websocket;

public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000), CLOSE_GOING_AWAY(1001);

    private final int mCode;

    WebSocketCloseCodes(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
