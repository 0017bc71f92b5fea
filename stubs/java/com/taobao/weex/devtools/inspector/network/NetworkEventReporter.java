// Stand-in for the Weex devtools inspector (not served): the network reporter of the inspector.
package com.taobao.weex.devtools.inspector.network;

import java.io.IOException;

public interface NetworkEventReporter {
    interface InspectorRequest {
        String id();

        String friendlyName();

        Integer friendlyNameExtra();

        String url();

        String method();

        byte[] body() throws IOException;

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        String firstHeaderValue(String name);
    }

    interface InspectorResponse {
        String requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        boolean connectionReused();

        int connectionId();

        boolean fromDiskCache();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        String firstHeaderValue(String name);
    }

    void requestWillBeSent(InspectorRequest request);

    void responseHeadersReceived(InspectorResponse response);

    void dataReceived(String requestId, int dataLength, int encodedDataLength);

    void responseReadFinished(String requestId);

    void responseReadFailed(String requestId, String errorText);
}
