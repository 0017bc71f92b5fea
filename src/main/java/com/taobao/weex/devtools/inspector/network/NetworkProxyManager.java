/*
 * Rewires the app's HTTP clients for the network inspector. NetClient is released, given the
 * inspector's event listener factory and a response-body interceptor, and then rebuilt. The image
 * client is cleared and recreated the same way.
 */
package com.taobao.weex.devtools.inspector.network;

import com.valsaro.minebex.imageloader.okhttp.ImageOkHttpClient;
import com.valsaro.minebex.netlibrary.NetClient;
import com.taobao.weex.devtools.inspector.network.responsebody.GetResponseBodyInterceptor;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class NetworkProxyManager {
    public static void proxyHttpManager() {
        NetClient.release();
        NetClient.setEventListenerFactory(WeexInspectorStaticticsEventListener.FACTORY);
        NetClient.addInterceptor(new GetResponseBodyInterceptor());
        NetClient.initClient();
        // 还原图片客户端
        ImageOkHttpClient.client = null;
        ImageOkHttpClient.ClientCreator.prepare((OkHttpClient) null);
        // 重新创建客户端，完成拦截
        EventListener.Factory factory = WeexInspectorStaticticsEventListener.FACTORY;
        // If the inspector factory is null, the image client keeps its existing listener factory.
        if (factory != null) {
            ImageOkHttpClient.eventListenerFactory = factory;
        }
        ImageOkHttpClient.client = ImageOkHttpClient.ClientCreator.create();
    }
}
