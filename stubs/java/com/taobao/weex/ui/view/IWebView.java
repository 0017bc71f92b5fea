// Stand-in for the Weex SDK (not served): the web view of the web component.
package com.taobao.weex.ui.view;

import android.view.View;
import java.util.Map;

public interface IWebView {
    interface OnErrorListener {
        void onError(String type, Object message);
    }

    interface OnPageListener {
        void onReceivedTitle(String title);

        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    }

    interface OnMessageListener {
        void onMessage(Map<String, Object> params);
    }

    View getView();

    void destroy();

    void loadUrl(String url);

    void loadDataWithBaseURL(String source);

    void reload();

    void goBack();

    void goForward();

    void postMessage(Object msg);

    void setShowLoading(boolean shown);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPageListener(OnPageListener listener);

    void setOnMessageListener(OnMessageListener listener);
}
