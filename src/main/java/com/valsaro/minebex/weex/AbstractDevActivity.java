/*
 * Hosts a Weex page inside an activity: renderPageByUrl asks GetJsCodeUtils for the bundle script,
 * handleJsCode checks it and stores it with the bundle URL and intent extras in mConfigMap, and a
 * handler message then makes handleMessage render it through the lazily built WXSDKInstance.
 * Subclasses learn of loading through onLoadingState and of failure through onRequestError.
 * setContainer must be called before any render or redirect, because getWXInstance adds its render
 * container to mContainer. Activity lifecycle events are forwarded to the instance, redirect and
 * onDestroy tear it down, and performanceDataMap reports the timing and cache use recorded while
 * loading.
 */
package com.valsaro.minebex.weex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.activity.WebBaseActivity;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.bridge.CallbackManager;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.listener.IPageRedirect;
import com.valsaro.minebex.weex.listener.OnLoadJsCodeListener;
import com.valsaro.minebex.weex.utils.GetJsCodeUtils;
import com.valsaro.minebex.weex.utils.JsCodeCheckUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.devtools.event.JSSourceRequestEvent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own handler callback, redirect target and render listener, so load results,
 * redirects and SDK view events all come back into this class.
 */
public abstract class AbstractDevActivity extends WebBaseActivity implements ClientCallback.HandlerCallback, IPageRedirect, IWXRenderListener {
    private static final String TAG = "AbstractDevActivity";
    /**
     * Extras key read by getWeexUrl.
     */
    public static final String WEEX_URL = "url";
    /**
     * Extras key whose value becomes the JSON data argument of every render call.
     */
    public static final String WEEX_INIT_DATA = "init_data";
    public static final String WEEX_SPARE_URL = "fallback_url";
    /**
     * Extras key for the container background, parsed with Color.parseColor in setBackground.
     */
    private static final String BACKGROUND_COLOR = "bg_color";
    // 页面容器
    protected ViewGroup mContainer;
    protected WXSDKInstance mInstance;
    // 打点
    protected int model;
    /**
     * Parsed from the disable_cache string extra and passed to GetJsCodeUtils; stays 0 when the
     * extra is missing or not a number.
     */
    protected int mDisableCache;
    /**
     * Holds the start timestamp while a fetch runs, then the elapsed milliseconds; for example a
     * start at 1000 and a success at 1350 leaves 350.
     */
    protected long mNetWorkTime;

    /**
     * Values of Message.what understood by handleMessage.
     */
    public static final int MESSAGE_JS_CODE_RENDER = 0;
    public static final int MESSAGE_JS_CODE_ERROR = 1;

    /**
     * Render options passed to the SDK: bundleUrl, pageParams and, for cached renders, spareUrl;
     * the map is reused, so keys from an earlier render stay in it.
     */
    private HashMap<String, Object> mConfigMap = new HashMap<>();
    private String mJsonInitData = null;
    private String mJsCode;
    /**
     * Messages sent here are delivered to this class's handleMessage, so load callbacks hand
     * rendering and error reporting over through a message instead of doing them inline.
     */
    private Handler handler = new ClientCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        mJsonInitData = HBRouter.getString(getIntent().getExtras(), WEEX_INIT_DATA);
        try {
            // A missing extra makes parseInt throw, which is caught and leaves mDisableCache at 0.
            mDisableCache = Integer.parseInt(getIntent().getStringExtra("disable_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //调试模式屏幕长亮
        try {
            // Both conditions must hold; any failure while reading them or adding the flag is
            // printed and ignored.
            if (DeviceInfo.isTestEnvironment() && WXEnvironment.sDebugServerConnectable) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts fetching the script and then calls onActivityCreate; getWXInstance builds the
     * instance here if needed, so mContainer must already be set.
     */
    protected void renderPageByUrl(final String url, String fallbackUrl) {
        // 记录获取js源码耗时
        mNetWorkTime = 0;
        GetJsCodeUtils.getJsCode(url, mDisableCache, new OnLoadJsCodeListener() {
            @Override
            public void onStart() {
                onLoadingState();
                mNetWorkTime = System.currentTimeMillis();
            }

            @Override
            public void onSuccess(String netWorkJsCode, boolean isCache) {
                // Turns the start timestamp stored in onStart into elapsed time.
                mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                if (isCache) {
                    model = 1;
                }
                handleJsCode(url, netWorkJsCode);
            }

            @Override
            public void onError() {
                mNetWorkTime = System.currentTimeMillis() - mNetWorkTime;
                // Errors go through the handler so onRequestError runs from handleMessage, like a
                // render does.
                handler.sendEmptyMessage(MESSAGE_JS_CODE_ERROR);
            }
        });

        getWXInstance().onActivityCreate();
    }

    protected abstract void onLoadingState();

    /**
     * The compliance check runs before any state changes, so a rejected script leaves mJsCode and
     * mConfigMap as they were and only posts an error message.
     */
    private void handleJsCode(String url, String jsCode) {
        if (!JsCodeCheckUtils.isCompliant(url, jsCode)) {
            handler.sendEmptyMessage(MESSAGE_JS_CODE_ERROR);
            return;
        }
        this.mJsCode = jsCode;
        mConfigMap.put("bundleUrl", url);

        //将页面参数传到weex
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            Map<String, Object> pageParams = new HashMap<>();
            for (String key : bundle.keySet()) {
                pageParams.put(key, bundle.get(key));
            }
            mConfigMap.put("pageParams", pageParams);
        }
        // The render message is sent before the debug source event is posted.
        handler.sendEmptyMessage(MESSAGE_JS_CODE_RENDER);

        if (WXEnvironment.sDebugServerConnectable) {
            JSSourceRequestEvent event = new JSSourceRequestEvent(url, mJsCode);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Reads the SDK's private mWXPerformance field by reflection from getWXInstance(), while the
     * global event goes to the mInstance argument. An exception anywhere in this first report,
     * such as a missing field, is printed and skips the rest of it, but the second report below
     * still runs.
     */
    protected void performanceDataMap(WXSDKInstance mInstance, String url) {
        try {
            Field field = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            field.setAccessible(true);
            WXPerformance mWXPerformance = (WXPerformance) field.get(getWXInstance());
            // A zero value means no fetch timing was recorded, so the SDK's own networkTime is
            // kept.
            if (mNetWorkTime != 0) {
                mWXPerformance.networkTime = mNetWorkTime;
            }
            Map<String, Object> performanceMap = new HashMap<>();
            performanceMap.put("url", url);
            // 埋点上报需要上报biz_id
            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            // biz_id is copied from the current page session only when that page exists and has
            // the key.
            if (pageInfo != null && pageInfo.params.get("biz_id") != null) {
                performanceMap.put("biz_id", pageInfo.params.get("biz_id"));
            }
            if (mWXPerformance != null) {
                performanceMap.putAll(mWXPerformance.getMeasureMap());
            }
            AnalyseManager2.getInstance().onEventWithLocation("perf_weex_performance", performanceMap, null);
            if (mInstance != null) {
                mInstance.fireGlobalEventCallback("perf_weex_performance", performanceMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The second report is sent only when the remote Weex config has mLogEnable set to 1.
        WeexConfig config = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (config != null && config.mLogEnable == 1) {
            //组件、子页面加载时长日志
            Map<String, Object> weexMap = new HashMap<>();
            // Drops the query, so page.js?a=1 is reported and looked up as page.js.
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            weexMap.put("url", url);
            // For cached scripts, adds the cache's overall version and, when the cache has an
            // entry for the stripped URL, that entry's own version.
            if (model == 1) {
                weexMap.put("version", WebCacheUtils.getCacheRegroup().getString("version"));
                JSONObject jsonObject = WebCacheUtils.getCacheRegroup().getJSONObject(url);
                if (jsonObject != null) {
                    weexMap.put("package_version", jsonObject.getString("version"));
                }
            }
            weexMap.put("cache", model);
            weexMap.put("time", mNetWorkTime);
            AnalyseManager2.getInstance().onEventWithLocation("perf_apd_performance", weexMap, null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_JS_CODE_ERROR:
                onRequestError();
                break;

            case MESSAGE_JS_CODE_RENDER:
                getWXInstance().render(TAG, mJsCode, mConfigMap, mJsonInitData,
                        WXRenderStrategy.APPEND_ASYNC);
                break;
        }
    }

    protected abstract void onRequestError();

    /**
     * Renders the given script straight away, with no fetch, compliance check, pageParams or
     * timing, and without storing it in mJsCode, so getJsCode does not return it.
     */
    protected void renderPageByCache(String url, String fallbackUrl, String jsCode) {
        onLoadingState();
        mConfigMap.put("bundleUrl", url);
        mConfigMap.put("spareUrl", fallbackUrl);
        getWXInstance().render(TAG, jsCode, mConfigMap, mJsonInitData,
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Applies the bg_color extra as soon as the container is known.
     */
    protected void setContainer(ViewGroup container) {
        mContainer = container;
        setBackground();
    }

    /**
     * Returns silently when there is no container, no extras or an empty colour; a string such as
     * #FF0000 becomes red, while one Color.parseColor cannot read throws and is caught, leaving
     * the background unchanged.
     */
    private void setBackground() {
        if (mContainer == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String colorStr = bundle.getString(BACKGROUND_COLOR, "");
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }

        try {
            int bgColor = Color.parseColor(colorStr);
            mContainer.setBackgroundColor(bgColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getJsCode() {
        return mJsCode;
    }

    /**
     * Returns an empty string when there are no extras, but Bundle.getString gives null when the
     * extras lack the url key.
     */
    public String getWeexUrl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return "";
        } else {
            return bundle.getString(WEEX_URL);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * Created on first use and cached until redirect clears it; throws if mContainer is still
     * null. The RenderContainer added here is later replaced by the SDK's root view in
     * onViewCreated.
     */
    public WXSDKInstance getWXInstance() {
        if (mInstance == null) {
            mInstance = new WXSDKInstance(this);
            mInstance.registerRenderListener(this);
            RenderContainer mRenderContainer = new RenderContainer(this);
            mContainer.addView(mRenderContainer);
            mInstance.setRenderContainer(mRenderContainer);
        }
        return mInstance;
    }

    /**
     * Tears down the current instance, removes its bridge callbacks and clears the container, then
     * drops pending messages so a render or error left over from the old page cannot run.
     * renderPageByUrl then builds a fresh instance through getWXInstance.
     */
    @Override
    public void redirect(String url) {
        // 释放 instance
        if (mInstance != null) {
            CallbackManager.getInstance().removeCallbacks(mInstance.getInstanceId());
            mInstance.onActivityDestroy();
            // Cleared so getWXInstance creates a new instance for the redirected page.
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        onRedirectStart(url);
        renderPageByUrl(url, null);
    }

    /**
     * Hook for subclasses, called after teardown and before the new load starts; does nothing by
     * default.
     */
    protected void onRedirectStart(String url) {
    }

    /**
     * This and the following lifecycle methods forward to the instance only once it exists, since
     * creating it needs the container.
     */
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
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    /**
     * Same cleanup as redirect, done before super.onDestroy, but mInstance keeps its reference.
     */
    @Override
    public void onDestroy() {
        if (mInstance != null) {
            CallbackManager.getInstance().removeCallbacks(mInstance.getInstanceId());
            mInstance.onActivityDestroy();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /**
     * Replaces the placeholder RenderContainer with the view the SDK created.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
