// Stand-in for the GY one-click-login SDK (not served): its default JS bridge handler.
package com.g.gysdk.jsbridge;

public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, BridgeResponse response) {
    }
}
