// Stand-in for the GY one-click-login SDK (not served): the answer of a JS bridge call.
package com.g.gysdk.jsbridge;

public interface BridgeResponse {
    void respond(String data);
}
