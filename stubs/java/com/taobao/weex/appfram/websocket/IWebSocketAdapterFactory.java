// Stand-in for the Weex SDK (not served): the web socket factory.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
