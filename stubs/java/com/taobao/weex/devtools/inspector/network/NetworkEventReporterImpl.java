// Stand-in for the Weex devtools inspector (not served): the network reporter: no inspector is attached here, so
// reports go nowhere.
package com.taobao.weex.devtools.inspector.network;

public class NetworkEventReporterImpl implements NetworkEventReporter {
    private static final NetworkEventReporterImpl INSTANCE = new NetworkEventReporterImpl();

    public static NetworkEventReporter get() {
        return INSTANCE;
    }

    @Override
    public void requestWillBeSent(InspectorRequest request) {
    }

    @Override
    public void responseHeadersReceived(InspectorResponse response) {
    }

    @Override
    public void dataReceived(String requestId, int dataLength, int encodedDataLength) {
    }

    @Override
    public void responseReadFinished(String requestId) {
    }

    @Override
    public void responseReadFailed(String requestId, String errorText) {
    }
}
