/*
 * Connects the app's Weex runtime to a remote debug server, starting from a scanned QR text or
 * from the last URL saved in encrypted named preferences. A URL with a _wx_devtool query parameter
 * is used at once as the remote debug proxy. A URL ending in /catalyst/connect is first POSTed
 * with the device model and id, and its JSON reply supplies the socket address and a page URL.
 * Both paths set WXEnvironment debug flags, re-run the bridge's private initWXBridge through
 * reflection, mark the shared static connected flag and hand open activities to the devtools
 * ActivityTracker. openWeex later opens the page URL kept from the reply.
 */
package com.valsaro.minebex.weex.dev;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbrouter.HBRouter;
import com.google.zxing.Result;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.devtools.inspector.elements.android.ActivityTracker;
import com.taobao.weex.devtools.inspector.protocol.module.DOM;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.LinkedList;

public final class WeexDevServerTool {

    /**
     * Preference file name and key for the last server URL; weexDevToolStart writes it encrypted
     * and reconnectServer reads it back.
     */
    public static String WEEX_DEV_SERVER_SP_NAME = "weex_debug_server";
    public static String WEEX_DEV_SERVER_URL_SP_VALUE = "weex_debug_server.url";
    private static final int CONNECT_TYPE_NULL = -1;
    private static final int CONNECT_TYPE_WEEX_SERVER = 1;
    private static final int CONNECT_TYPE_MINEBEX_SERVER = 2;

    /**
     * weex debug的连接状态
     */
    private static boolean isWeexDebugServerConnected = false;
    /**
     * Set to CONNECT_TYPE_WEEX_SERVER on both connect paths and left unchanged by
     * disconnectServer.
     */
    private static int connectType = CONNECT_TYPE_NULL;
    /**
     * Router URL built from the catalyst reply; it stays empty until a reply arrives, and openWeex
     * does nothing while it is empty.
     */
    private static String mMinebexWeexUrl = "";
    private static String mQRRouter = "";

    private WeexDevServerTool() {
    }

    public static void setQRRouter(String router) {
        mQRRouter = router;
    }

    public static String getQRRouter() {
        return mQRRouter;
    }

    /**
     * 判断是否是调试环境，如果是，默认开启调试环境
     */
    public static void weexDevToolStart(String url, Activity activity, boolean isFinishAct) {
        // In a test environment the debug view is shown and the connection goes ahead whatever the
        // preference says. Elsewhere it goes ahead only if the boolean "weex_dev_disable" in the
        // debug preferences is true, because it defaults to false.
        boolean disable = false;
        if (DeviceInfo.isTestEnvironment()) {
            showWeexDebugView();
            disable = true;
        } else {
            disable = NamedPreferenceUtils.getBooleanOrDefault(activity, WEEX_DEV_SERVER_SP_NAME, "weex_dev_disable", false);
        }
        // A call made while already connected is ignored, so disconnectServer has to clear the
        // flag before a new server can be reached.
        if (disable && !isWeexDebugServerConnected && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // For "...?_wx_devtool=X", X becomes the remote debug proxy URL; without the parameter
            // the catalyst form is tried instead.
            String weexDevToolET = uri.getQueryParameter("_wx_devtool");
            if (!TextUtils.isEmpty(weexDevToolET)) {
                // The URL is stored before connecting so reconnectServer can replay it later.
                NamedPreferenceUtils.putEncryptedString(activity, WEEX_DEV_SERVER_SP_NAME, WEEX_DEV_SERVER_URL_SP_VALUE, url);
                WXEnvironment.sRemoteDebugProxyUrl = weexDevToolET;
                WXEnvironment.sDebugServerConnectable = true;
                reload();
                isWeexDebugServerConnected = true;
                connectType = CONNECT_TYPE_WEEX_SERVER;
                insertActsToWeexActTracker();
                if (isFinishAct) {
                    activity.finish();
                }
            } else {
                // A URL matching neither form is dropped without any feedback.
                if (url.endsWith("/catalyst/connect")) {
                    // The stored copy keeps the original scheme, so a replay through
                    // reconnectServer takes this branch again.
                    NamedPreferenceUtils.putEncryptedString(activity, WEEX_DEV_SERVER_SP_NAME, WEEX_DEV_SERVER_URL_SP_VALUE, url);
                    url = url.replace("ctl://", "http://");
                    ServerUrlRequest request = new ServerUrlRequest(url);
                    request.addBodyParam("deviceName", DeviceInfo.getDeviceModel());
                    request.addBodyParam("deviceID", DeviceInfo.getUdid(activity.getApplication()));
                    request.setRequestType(NetRequest.RequestType.POST);
                    request.setApiMethod("test");

                    request.setRequestListener(new ResultCallback<String>() {
                        @Override
                        public final void onSuccess(String result) {
                            LogUtils.d("Response_weex", result);
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(result);
                                    if (jsonObject != null) {
                                        WXEnvironment.sRemoteDebugProxyUrl = jsonObject.getString("ws") + "/client";
                                        updateDebugState(false);
                                        // The page URL is percent-encoded so that it fits as one
                                        // query value of the router URL.
                                        mMinebexWeexUrl = "beidai://bb/base/weex?url=" + URLEncoder.encode(jsonObject.getString("url"));
                                        if (isFinishAct) {
                                            activity.finish();
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    // Any exception thrown while parsing or connecting is only
                                    // printed, and the activity is then not finished.
                                    throwable.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public final void onError(Exception e) {
                            // Request failures are only logged; no state changes and the activity
                            // stays open.
                            LogUtils.d("weex debug", e.toString());
                        }

                        @Override
                        public final void onComplete() {
                        }
                    });
                    ApiBlockChecker.checkBlocked(request);
                }
            }
        }

    }

    /**
     * Shared connect tail used after the catalyst reply. Unlike the _wx_devtool path, it also
     * switches DOM native mode off, and it shows the debug view only when asked and in a test
     * environment.
     */
    public static void updateDebugState(boolean startDevToolService) {
        if (startDevToolService && DeviceInfo.isTestEnvironment()) {
            showWeexDebugView();
        }
        WXEnvironment.sDebugServerConnectable = true;
        DOM.setNativeMode(false);
        reload();
        isWeexDebugServerConnected = true;
        connectType = CONNECT_TYPE_WEEX_SERVER;
        insertActsToWeexActTracker();
    }

    /**
     * Calls the bridge singleton's private initWXBridge(boolean) with the current
     * sRemoteDebugMode. If the method cannot be found or invoked, the error is printed and the
     * caller still goes on to mark itself connected.
     */
    private static void reload() {
        try {
            Method method = WXBridgeManager.getInstance().getClass().getDeclaredMethod("initWXBridge", boolean.class);
            method.setAccessible(true);
            method.invoke(WXBridgeManager.getInstance(), WXEnvironment.sRemoteDebugMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast appears at once and the router opens 5000 ms later. The Handler is created inside
     * the UI-thread runnable, so it posts to the main looper, and the current activity is looked
     * up again when the delay ends.
     */
    public static void openWeex() {
        if (!TextUtils.isEmpty(mMinebexWeexUrl)) {
            AppGlobals.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ToastUtils.show("马上开始跳转。。。");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HBRouter.open(AppGlobals.getCurrentActivity(), mMinebexWeexUrl);
                        }
                    }, 5*1000);
                }
            });
        }
    }

    /**
     * QR entry needs Wi-Fi; without it the scanning activity is closed and the user is told to
     * join Wi-Fi. With Wi-Fi, the connect paths finish the activity themselves once they succeed.
     */
    public static void weexDevToolStart(Result result, Activity activity) {
        if (NetworkTypeChecker.isWifiConnected(activity)) {
            weexDevToolStart(result.getText(), activity,true);
        } else {
            if (activity != null) {
                activity.finish();
            }
            ToastUtils.show("请连接Wi-Fi再扫二维码");
        }
    }

    public static boolean isWeexDevServerUrl(Result result) {
        String url = result.getText();
        // Matches either marker anywhere in the text, while weexDevToolStart needs a catalyst URL
        // to end with "/catalyst/connect". So ".../catalyst/connect?a=1" passes here but is then
        // ignored.
        return !TextUtils.isEmpty(url) && (url.contains("_wx_devtool") || url.contains("/catalyst/connect"));
    }

    /**
     * 重新连接最后一次使用的 server
     * @param activity
     */
    public static void reconnectServer(Activity activity) {
        // An empty or absent stored URL asks the user to scan instead. Otherwise the URL is
        // replayed with isFinishAct false, so the calling activity stays open.
        String url = NamedPreferenceUtils.getEncryptedStringOrDefault(activity, WEEX_DEV_SERVER_SP_NAME, WEEX_DEV_SERVER_URL_SP_VALUE, "");
        if (url == null || "".equals(url)) {
            ToastUtils.show("请用二维码扫描");
            return;
        }

        weexDevToolStart(url, activity,false);
    }

    /**
     * Only the flags are cleared; the stored URL, mMinebexWeexUrl and connectType stay, so
     * reconnectServer can replay the last server.
     */
    public static void disconnectServer() {
        if (isWeexDebugServerConnected) {
            isWeexDebugServerConnected = false;
            WXEnvironment.sDebugServerConnectable = false;
            WXBridgeManager.getInstance().stopRemoteDebug();
        }
    }

    /**
     * The connection flag is overwritten with show, so passing false lets the next
     * weexDevToolStart connect again. A null show throws NullPointerException on unboxing at the
     * assignment, unless the manager call has already thrown.
     */
    public static void weexViewEnable(Boolean show) {
        WeexDebugViewManager.getInstance().weexViewEnable(show);
        isWeexDebugServerConnected = show;
    }

    /**
     * showWeexDebugView and hideWeexDebugView flip the same WXEnvironment switch and add or remove
     * the overlay together.
     */
    public static void showWeexDebugView() {
        WXEnvironment.setOpenWeexDebug(true);
        WeexDebugViewManager.getInstance().addWeexDebugView();
    }

    public static void hideWeexDebugView() {
        WXEnvironment.setOpenWeexDebug(false);
        WeexDebugViewManager.getInstance().removeWeexDebugView();
    }

    /**
     * 将原有的 Activities 加入到 WeexActTracker 中，连接 weex server 的时候调用
     */
    @SuppressWarnings("unchecked")
    private static void insertActsToWeexActTracker() {
        // Only a LinkedList stack is copied; any other type is skipped without notice. Entries go
        // in from index 0 upward, and an error stops the copy but is only printed, so the connect
        // itself continues.
        if(ActivityStack.getStack() instanceof LinkedList) {
            try {
                LinkedList<WeakReference<Activity>> linkedList = (LinkedList<WeakReference<Activity>>) ActivityStack.getStack();
                int size = linkedList.size();
                for (int i = 0; i < size; i++) {
                    // Entries are read in place, so ActivityStack is left intact; a cleared
                    // reference adds null to the tracker.
                    ActivityTracker.get().add(linkedList.get(i).get());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Request with a caller-given URL and a String result; addBodyParam writes into the inherited
     * mEntityParams map.
     */
    static class ServerUrlRequest extends BaseApiRequest<String> {

        private String mUrl;
        public ServerUrlRequest(String url) {
            mUrl = url;
        }

        public void addBodyParam(String key, String value) {
            mEntityParams.put(key, value);
        }

        @Override
        public String getUrl() {
            return mUrl;
        }
    }
}
