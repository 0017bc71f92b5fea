/*
 * Shows a Lottie animation inside Weex. The animation comes either from an inline JSON string or
 * from a URL whose body is fetched through the app's network client and then loaded the same way.
 * Attributes and JS methods both control looping, progress and playback, and the JS methods call
 * the attribute handlers so both paths behave the same.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.valsaro.minebex.netlibrary.NetCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 frame animation 动画组件
 */

public class LottieAnimationComponent extends WXComponent<LottieAnimationView> {

    public LottieAnimationComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected LottieAnimationView initComponentHostView(@NonNull Context context) {
        LottieAnimationView view = new LottieAnimationView(context);
        return view;
    }

    @Override
    protected void onHostViewInitialized(LottieAnimationView host) {
        super.onHostViewInitialized(host);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "loop")
    public void loop(boolean loop) {
        if(null == getHostView()) return;
        getHostView().loop(loop);
    }

    @WXComponentProp(name = "progress")
    public void progress(float progress) {
        if(null == getHostView()) return;
        getHostView().setProgress(progress);
    }

    /**
     * An overload bound to the autoPlay attribute. True starts playback, and false returns without
     * stopping an animation that is already running.
     */
    @WXComponentProp(name = "autoPlay")
    public void progress(boolean autoPlay) {
        if(null == getHostView() || !autoPlay) return;
        getHostView().playAnimation();
    }

    @WXComponentProp(name = "jsonStr")
    public void animation(String json) {
        if(null == getHostView()) return;
        try {
            // The string is parsed and then serialized again, so invalid JSON throws here and is
            // only printed, and the view keeps its previous animation. The null second argument is
            // the cache key.
            JSONObject object = new JSONObject(json);
            getHostView().setAnimationFromJson(object.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "url")
    public void url(String url) {
        // A null or empty URL is ignored and no request is made.
        if(null == getHostView() || TextUtils.isEmpty(url)) return;
        setUrl(url);
    }

    /**
     * Each JS method goes through its attribute handler, so the null-view checks apply here too.
     */
    @JSMethod
    public void setLoop(boolean loop) {
        loop(loop);
    }

    @JSMethod
    public void setProgress(float progress) {
        progress(progress);
    }

    @JSMethod
    public void setJsonStr(String json) {
        animation(json);
    }

    @JSMethod
    public void play() {
        if(null == getHostView()) return;
        getHostView().playAnimation();
    }

    @JSMethod
    public void stop() {
        if(null == getHostView()) return;
        getHostView().cancelAnimation();
    }

    /**
     * Builds a request with cache time -1 and queues it with enqueue2. The response arrives later
     * through the callback.
     */
    private void setUrl(String url) {
        NetRequest request = new NetRequest();
        request.url(url);
        request.cacheTime(-1);
        request.addCallback(new NetCallback<String>() {
            @Override
            public void deliverResponse(Response response, String content) {
                // An empty body is ignored. A body that is not valid JSON fails to parse, and the
                // exception is only printed.
                if(TextUtils.isEmpty(content)) return;
                try {
                    JSONObject object = new JSONObject(content);
                    getHostView().setAnimationFromJson(object.toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void deliverError(Exception error) {
                // Network failures are only printed, and the current animation is left as it is.
                error.printStackTrace();
            }
        });

        NetClient.enqueue2(request);

    }
}
