// Stand-in for the Weex SDK (not served): the engine setup (its adapters are not used: nothing is rendered).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXLogAdapter;
import com.taobao.weex.adapter.IWXRequestBitmapAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.performance.IApmGenerator;

public class InitConfig {
    /**
     * Every setter drops its adapter, where the real Builder keeps it for the engine.
     */
    public static class Builder {
        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            return this;
        }

        public Builder setApmGenerater(IApmGenerator generator) {
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            return this;
        }

        public Builder setLogAdapter(IWXLogAdapter adapter) {
            return this;
        }

        public Builder setRequestBitmapAdapter(IWXRequestBitmapAdapter adapter) {
            return this;
        }

        public InitConfig build() {
            return new InitConfig();
        }
    }
}
