// Stand-in for the Weex devtools inspector (not served): the socket to the debug server.
package com.taobao.weex.devtools.debug;

public abstract class SocketClient {
    public interface Callback {
        void onSuccess(String response);
    }

    protected DebugServerProxy mProxy;
    protected Callback mConnectCallback;

    public SocketClient(DebugServerProxy proxy) {
        mProxy = proxy;
    }

    protected abstract void connect(String url);

    protected abstract void close();

    protected abstract void sendProtocolMessage(int requestID, String message);

    public abstract boolean isOpen();
}
