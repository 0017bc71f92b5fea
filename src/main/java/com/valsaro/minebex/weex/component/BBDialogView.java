/*
 * Lets a JS page shown inside a dialog activity talk to native code, hosting its children in a
 * plain frame layout. Each JS method first finds a tag by walking the context chain to a
 * WXDialogActivity and taking its URL. Outgoing messages go to the native-communication singleton,
 * and listener registrations go to the Weex-communication singleton, both keyed by that tag and
 * the event name. Outside a WXDialogActivity the tag is empty, so every call is silently dropped.
 * The constructor also picks up an error reporter from the instance's user-track params.
 */
package com.valsaro.minebex.weex.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.valsaro.minebex.util.ErrorReport;
import com.valsaro.minebex.weex.WXDialogActivity;
import com.valsaro.minebex.weex.communication.dialog.WxDialogToNativeCommunication;
import com.valsaro.minebex.weex.communication.dialog.WxDialogToWeexCommunication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.Map;

/**
 * Describe: 容器组件，给dialog提供 拓展js能力
 */

public class BBDialogView extends WXVContainer<WXFrameLayout> {
    /**
     * Taken from the "error" entry of the instance's user-track params; stays null when those
     * params are null.
     */
    private ErrorReport mErrorReport;
    private final static String TAG = "BBDialogView";

    public BBDialogView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        if (instance.getUserTrackParams() == null) {
            return;
        } else {
            mErrorReport = (ErrorReport) instance.getUserTrackParams().get("error");
        }
    }

    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
        return new WXFrameLayout(context);
    }

    @JSMethod
    public void callBackNative(String eventName, Map<String, Object> map) {
        // An empty tag means the page is not in a WXDialogActivity, and then the event is not
        // sent.
        String tag = getWeexUrl();
        if (!TextUtils.isEmpty(tag)) {
            WxDialogToNativeCommunication.getInstance().sendMessageToNative(tag, eventName, map);
        }
    }

    /**
     * Runs off the UI thread; the callback is stored under this dialog's tag plus the event name,
     * so the same event name in two dialogs does not collide.
     */
    @JSMethod(uiThread = false)
    public void addDialogEventName(String eventName, JSCallback jsCallback) {
        String tag = getWeexUrl();
        if (!TextUtils.isEmpty(tag)) {
            WxDialogToWeexCommunication.getInstance().addListener(tag, eventName, jsCallback);
        }
    }

    /**
     * Removes only the listener stored under this dialog's tag and the given name.
     */
    @JSMethod(uiThread = false)
    public void removeDialogEventName(String eventName) {
        String tag = getWeexUrl();
        if (!TextUtils.isEmpty(tag)) {
            WxDialogToWeexCommunication.getInstance().removeListener(tag, eventName);
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches a non-wrapper base, remembering the last
     * Activity met on the way. It returns that activity's URL if it is a WXDialogActivity,
     * otherwise an empty string.
     */
    private String getWeexUrl() {
        Activity currentActivity = null;
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return currentActivity != null && currentActivity instanceof WXDialogActivity ? ((WXDialogActivity) currentActivity).getUrl() : "";
    }

    /**
     * This override and the ones below only call the superclass and add no behaviour of their own.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void applyLayoutAndEvent(WXComponent component) {
        super.applyLayoutAndEvent(component);
    }

    @Override
    public void onRenderFinish(int pageSize) {
        super.onRenderFinish(pageSize);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void addSubView(View child, int index) {
        super.addSubView(child, index);
    }
}
