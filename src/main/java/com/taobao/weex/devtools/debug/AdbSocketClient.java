/*
 * Bridges the debug socket client onto the shared local socket proxy. Lines the proxy receives go
 * to the debug server proxy's handleMessage, and outgoing protocol messages go straight to the
 * proxy. Connecting reports success at once, and isOpen always returns true, because the proxy
 * singleton owns the real connection.
 */
package com.taobao.weex.devtools.debug;

public class AdbSocketClient extends SocketClient {
    private AdbSocketClientProxy mSocketProxy;

    public AdbSocketClient(DebugServerProxy proxy) {
        super(proxy);
        this.mSocketProxy = AdbSocketClientProxy.getInstance();
        this.mSocketProxy.setSocketListener(new AdbSocketClientProxy.OnReceiveListener() {
            @Override
            public void onReceive(String message) {
                try {
                    // The proxy calls this from its reader thread, so handler exceptions are
                    // caught here and do not end the read loop.
                    if (AdbSocketClient.this.mProxy != null) {
                        AdbSocketClient.this.mProxy.handleMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void connect(String url) {
        if (mConnectCallback != null) {
            mConnectCallback.onSuccess(null);
        }
    }

    @Override
    protected void close() {
        mSocketProxy.closeConnect();
    }

    @Override
    protected void sendProtocolMessage(int requestID, String message) {
        // The request ID is dropped; only the message text reaches the proxy.
        mSocketProxy.sendMessage(message);
    }

    @Override
    public boolean isOpen() {
        return true;
    }
}
