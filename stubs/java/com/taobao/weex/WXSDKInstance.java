// Stand-in for the Weex SDK (not served): a page instance. It can not run the page JS, so render() reports an exception
// to the render listener; modules called for this instance run for real.
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXJsCodeInfo;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger sIds = new AtomicInteger();
    private final Context mContext;
    private final String mInstanceId = String.valueOf(sIds.incrementAndGet());
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private Map<String, Object> mUserTrackParams;
    private WXPerformance mWXPerformance = new WXPerformance();
    public WXJsCodeInfo mWXJsCodeInfo;

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public Uri rewriteUri(Uri uri, String type) {
        // Gives the uri back unchanged, where the real instance rewrites it through its URI
        // adapter.
        return uri;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public View getRootView() {
        return mRenderContainer;
    }

    public WXComponent getRootComponent() {
        return null;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        // The listener only ever hears onException, on the main looper after render returns, where
        // the real instance renders the page.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, "-1", "no Weex JS engine here");
                }
            }
        }, 0);
    }

    public void setNotViewAppearNext() {
    }

    public void addUserTrackParameter(String key, Object value) {
        if (mUserTrackParams == null) {
            mUserTrackParams = new HashMap<>();
        }
        mUserTrackParams.put(key, value);
    }

    public Map<String, Object> getUserTrackParams() {
        return mUserTrackParams;
    }

    // Events go to the page's JS, and there is no JS engine here.
    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        WXSDKManager.getInstance().removeInstance(this);
        WXModuleManager.destroyInstanceModules(mInstanceId);
        mRenderListener = null;
    }
}
