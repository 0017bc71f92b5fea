/*
 * Gives Weex a new DefaultWebSocketAdapter on each request, so every socket has its own adapter
 * and connection state.
 */
package com.valsaro.minebex.weex.okhttp;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
