/*
 * Hosts a Weex page inside a fragment: renderPageByUrl fetches the bundle script through
 * GetJsCodeUtils, handleJsCode checks it and fills mConfigMap from the fragment arguments, and a
 * handler message makes handleMessage render it through the lazily built WXSDKInstance. Subclasses
 * provide the loading and error states and must call setContainer before rendering. Lifecycle
 * events are forwarded to the instance, with resume skipped while the fragment is hidden and sent
 * again when it is shown. Instance creation and render calls are wrapped so exceptions are printed
 * instead of thrown.
 */
package com.valsaro.minebex.weex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.weex.listener.OnLoadJsCodeListener;
import com.valsaro.minebex.weex.utils.GetJsCodeUtils;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.devtools.event.JSSourceRequestEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDevFragment extends BaseFragment implements ClientCallback.HandlerCallback, IWXRenderListener {
    /**
     * Passed as the page name to every render call.
     */
    private static final String TAG = "AbstractDevActivity";
    // 页面容器
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;
    // 打点
    protected int model;
    protected int mDisableCache;
    protected long mNetWorkTime;

    public static final int MESSAGE_JS_CODE_RENDER = 0;
    public static final int MESSAGE_JS_CODE_ERROR = 1;

    /**
     * Protected so subclasses can read or add render options, init data and script.
     */
    protected HashMap<String, Object> mConfigMap = new HashMap<>();
    protected String mJsonInitData = null;
    protected String mJsCode;
    private Handler handler = new ClientCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both reads share one try, so missing arguments or a non-numeric disable_cache leave
            // mDisableCache at 0.
            mJsonInitData = HBRouter.getString(getArguments(), "init_data");
            mDisableCache = Integer.parseInt(getArguments().getString("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void renderPageByUrl(final String url, String fallbackUrl) {
        // 记录获取js源码耗时
        mNetWorkTime = 0;
        // Timing works as in the start, success and error callbacks below: a timestamp on start,
        // turned into elapsed milliseconds on completion.
        GetJsCodeUtils.getJsCode(url, mDisableCache, new OnLoadJsCodeListener() {
            @Override
            public void onStart() {
                onLoadingState();
                mNetWorkTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(String netWorkJsCode, boolean isCache) {
                mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                if (isCache) {
                    model = 1;
                }
                handleJsCode(url, netWorkJsCode);
            }

            @Override
            public void onError() {
                mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                handler.sendEmptyMessage(MESSAGE_JS_CODE_ERROR);
            }
        });
        // getWXInstance throws when mContainer is not yet set; that is caught here while the fetch
        // already started keeps going.
        try {
            getWXInstance().onActivityCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onLoadingState();

    /**
     * A rejected script only posts an error; otherwise every argument is copied into pageParams
     * before the render message is sent.
     */
    private void handleJsCode(String url, String jsCode) {
        if (!JsCodeCheckUtils.isCompliant(url, jsCode)) {
            handler.sendEmptyMessage(MESSAGE_JS_CODE_ERROR);
            return;
        }
        this.mJsCode = jsCode;
        mConfigMap.put("bundleUrl", url);

        //将页面参数传到weex
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            Map<String, Object> pageParams = new HashMap<>();
            for (String key : bundle.keySet()) {
                pageParams.put(key, bundle.get(key));
            }
            mConfigMap.put("pageParams", pageParams);
        }
        handler.sendEmptyMessage(MESSAGE_JS_CODE_RENDER);

        // 调试模式，热刷新
        if (WXEnvironment.sDebugServerConnectable) {
            JSSourceRequestEvent event = new JSSourceRequestEvent(url, mJsCode);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_JS_CODE_ERROR:
                onRequestError();
                break;

            case MESSAGE_JS_CODE_RENDER:
                try {
                    // A render failure, including a missing container, is printed and the subclass
                    // gets no error callback.
                    getWXInstance().render(TAG, mJsCode, mConfigMap, mJsonInitData,
                            WXRenderStrategy.APPEND_ASYNC);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    protected abstract void onRequestError();

    /**
     * Renders the given script directly, without fetch, check, pageParams or updating mJsCode.
     */
    protected void renderPageByCache(String url, String fallbackUrl, String jsCode) {
        onLoadingState();
        mConfigMap.put("bundleUrl", url);
        mConfigMap.put("spareUrl", fallbackUrl);
        try {
            getWXInstance().render(TAG, jsCode, mConfigMap, mJsonInitData,
                    WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the activity host, no background colour is applied here.
     */
    protected void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected String getJsCode() {
        return mJsCode;
    }

    public WXSDKInstance getWXInstance() {
        if (mInstance == null) {
            // Uses getActivity() as the context, so the fragment must be attached when the
            // instance is first built.
            mInstance = new WXSDKInstance(getActivity());
            mInstance.registerRenderListener(this);
            RenderContainer mRenderContainer = new RenderContainer(getActivity());
            mContainer.addView(mRenderContainer);
            mInstance.setRenderContainer(mRenderContainer);
        }
        return mInstance;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through a transaction does not resume its page.
        boolean isHidden = isHidden();
        if (mInstance != null && !isHidden) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment resumes the page; hiding it does not call onActivityPause.
        if (mInstance != null && !hidden) {
            mInstance.onActivityResume();
        }
    }

    /**
     * The instance is paused and stopped before the fragment's own super call.
     */
    @Override
    public void onPause() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending render or error messages are dropped when the view goes, while the instance
        // itself is destroyed only in onDestroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }

        super.onDestroy();
    }

    /**
     * Does nothing, leaving the view inside the RenderContainer added by getWXInstance.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }
}
