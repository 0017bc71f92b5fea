// Stand-in for the GY one-click-login SDK (not served): a JS bridge handler.
package com.g.gysdk.jsbridge;

public interface BridgeHandler {
    void handle(String data, BridgeResponse response);
}
