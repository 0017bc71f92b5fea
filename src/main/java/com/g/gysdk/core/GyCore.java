/*
 * Starts the SDK in the app's main process and turns result codes into calls on the host's event
 * handler. init2 reads the app id from manifest meta-data and stores it with the context in
 * GyRuntime. Unless GyRuntime already reports initialized, it then starts a token request,
 * registers GyEventPoster on the event bus and initializes GtcManager. GtcManager's success
 * callback starts InitWorker, which loads config, posts the init event and sets the initialized
 * flag. Results reach dispatchResponse either directly or as a package-scoped broadcast that
 * handleIntent unpacks, and ensureInitialized gates later calls on that flag and on a known gyuid.
 */
package com.g.gysdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.g.gysdk.GYEventHandler;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.auth.GyAuthenticator;
import com.g.gysdk.auth.request.AuthRequest;
import com.g.gysdk.config.ConfigFetcher;
import com.g.gysdk.event.EventMessage;
import com.g.gysdk.filestore.RegisterIdStore;
import com.g.gysdk.filestore.pkginfo.DeviceIdUtils;
import com.g.gysdk.setup.SetupManager;
import com.g.gysdk.util.DeviceUtils;
import com.g.gysdk.util.Logger;
import com.g.gysdk.util.MetaDataUtils;
import com.g.gysdk.util.NetworkUtils;
import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class GyCore {
    private final String initAction = "com.getui.action.initialize.gy";
    private static GyCore instance;

    public GyCore() {
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test under the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static GyCore getInstance() {
        if (instance == null) {
            synchronized (GyCore.class) {
                if (instance == null) {
                    instance = new GyCore();
                }
            }
        }
        return instance;
    }

    // 判断是否为app主进程
    private boolean isMainProcess(Context context) {
        // Returns true only when an entry has this process's pid and a name equal to the package
        // name, so secondary processes whose names carry a suffix such as ":push" return false, as
        // does an empty list.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private String readAppIdMeta() {
        // Uses the context stored by GyRuntime.setContext, so init2 must call setContext before
        // this method.
        Context context = GyRuntime.getContext();
        // 优先读取 GY_APP_ID，为空时读取 GETUI_APPID
        String appId = MetaDataUtils.getMetaData(context, "GY_APP_ID");
        if (TextUtils.isEmpty(appId)) {
            appId = MetaDataUtils.getMetaData(context, "GETUI_APPID");
        }
        return appId;
    }

    /**
     * Does nothing outside the main process, and any Throwable raised inside is caught and
     * dropped, so callers get no exception from a failed start.
     */
    public void init2(Context context) {
        try {
            if (isMainProcess(context)) {
                GyRuntime.setContext(context);
                String appId = readAppIdMeta();
                GyRuntime.setAppId(appId);
                // The enabled flag is set before the app id is checked, so it is true even when
                // start-up stops at the empty-id error.
                GyRuntime.setSdkEnabled(true);
                Logger.info("initCtSdk sdk appid:" + GyRuntime.getAppId());
                // Once InitWorker has set the initialized flag, a repeated call only refreshes the
                // context and app id.
                if (!GyRuntime.isInitialized()) {
                    // An empty id means neither meta-data key held a value; code 10014 is handed
                    // straight to GyEventPoster.onEvent rather than the event bus, because
                    // GyEventPoster is not yet registered with the bus at this point.
                    if (TextUtils.isEmpty(GyRuntime.getAppId())) {
                        EventMessage message = EventMessage.obtain(10014, GYResponse.obtain(false, 10014, "APPID 为空"));
                        GyEventPoster.getInstance().onEvent(message);
                    } else {
                        GyRuntime.setExtraInfo(DeviceUtils.getDeviceInfo());
                        // Runs on its own single-thread executor; the callback stores only a
                        // successful non-empty result in GyRuntime.gyToken, so a failure leaves
                        // the previous value, which starts as an empty string.
                        NetworkUtils.getInstance().request(context, new ScheduledThreadPoolExecutor(1), new NetworkUtils.Callback() {
                            @Override
                            public void onResult(boolean success, String info) {
                                if (success && !TextUtils.isEmpty(info)) {
                                    GyRuntime.gyToken = info;
                                }
                            }
                        });
                        // Must happen before InitWorker runs, because InitWorker reports through
                        // the event bus and GyEventPoster's subscriber is what turns those posts
                        // into handler calls or broadcasts.
                        GyEventPoster.getInstance().register();
                        SetupManager.getInstance().init(GyRuntime.getContext());
                        Logger.log("GYSDK-GYCore", "initGtc");
                        try {
                            // InitWorker starts only from onSuccess; after onFailure the
                            // initialized flag is never set, so ensureInitialized keeps answering
                            // 10002.
                            GtcManager.getInstance().init(GyRuntime.getContext(), new GtcIdCallback.Stub() {
                                @Override
                                public void onSuccess(String cid) {
                                    GyRuntime.setDeviceCid(cid);
                                    Logger.info("gysdk core run");
                                    GyAuthenticator.getInstance().setContext(GyRuntime.getContext());
                                    new InitWorker().start();
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    Logger.debug("GtcManager.init failed. reason: " + errorMsg);
                                }
                            });
                        } catch (Exception e) {
                            // An exception from GtcManager.init is reported as code 10012, which
                            // dispatchResponse routes to onError.
                            EventMessage message = EventMessage.obtain(10012,
                                    GYResponse.obtain(false, 10012, "缺少核心依赖库"));
                            GyEventPoster.getInstance().onEvent(message);
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }


    /**
     * Accepts only intents whose explicit package equals this app's and whose action is the
     * per-app action built from the app id, the same string GyEventPoster.sendBroadcastResponse
     * sends; for app id "abc" that is "com.getui.gy.action.abc". A failed cast of the "response"
     * extra, or any other exception, is reported to handler.onError as 10013.
     */
    public void handleIntent(Context context, Intent intent, GYEventHandler handler) {
        try {
            String intentPackage = intent.getPackage();
            if (!TextUtils.isEmpty(intentPackage) && intentPackage.equals(context.getPackageName())) {//包名一致
                String intentAction = "com.getui.gy.action." + GyRuntime.getAppId();
                String action = intent.getAction();
                if (intentAction.equals(action)) {//GY广播
                    dispatchResponse(context, (GYResponse) intent.getSerializableExtra("response"), handler);
                }
            }
        } catch (Exception e) {
            handler.onError(context, GYResponse.obtain(false, 10013, "未知错误"));
            Logger.logException(e);
        }
    }

    /**
     * Maps each response code to one handler callback and sets the success flag per code, because
     * responses built by GyEventPoster.postEvent always start with success false.
     */
    public void dispatchResponse(Context context, GYResponse response, GYEventHandler handler) {
        // A null response, for example an intent without the "response" extra, is ignored without
        // calling the handler.
        if (response == null) return;
        Logger.log("GYSDK-GYCore", "code:" + response.getCode());
        switch (response.getCode()) {
            case 10000:
                handler.onInit(context, true);
                break;
            case 11000:
                handler.onFetchVerifyCodeSuccess(context, response.getMsg());
                break;
            case 20001:
            case 20003:
            case 21001:
            case 22002:
                response.setSuccess(true);
                handler.onVerify(context, response);
                break;
            case 20002:
            case 22001:
                response.setSuccess(true);
                handler.onSendVerifyCode(context, response);
                break;
            case 10016:
                response.setSuccess(true);
                handler.onPicReady(context, response);
                break;
            case 27001:
            case 28001:
                response.setSuccess(true);
                handler.onCaptchaVerify(context, response);
                break;
            case 10015:
            case 28002:
                response.setSuccess(false);
                handler.onCaptchaVerify(context, response);
                break;
            case 29003:
                // The response itself is not passed on; the handler gets the gyuid GyRuntime holds
                // at dispatch time.
                handler.onGyUidReceived(context, GyRuntime.getGyuid());
                break;
            // Three failure codes are folded into 90001 with one fixed message before onVerify, so
            // the handler cannot tell 90004 or 90005 from 90001.
            case 90001:
            case 90004:
            case 90005:
                response.setSuccess(false);
                response.setCode(90001);
                response.setMsg("云验证失败");
                handler.onVerify(context, response);
                break;
            case 90002:
                response.setSuccess(false);
                handler.onVerify(context, response);
                break;
            case 90003:
            case 90006:
                response.setSuccess(false);
                handler.onSendVerifyCode(context, response);
                break;
            // Every unlisted code, including 10001, 10002 and the 10012 to 10014 start-up errors,
            // goes to onError with success forced to false.
            default:
                response.setSuccess(false);
                handler.onError(context, response);
                Logger.info(response.getMsg());
                break;
        }
    }

    /**
     * Second phase of start-up, run on its own thread after GtcManager reports a cid, since
     * fetchConfigSync blocks until the config arrives.
     */
    class InitWorker extends Thread {
        private InitWorker() {
        }

        @Override
        public void run() {
            try {
                Map<String, String> configs = ConfigFetcher.fetchConfigSync();
                // A null config map becomes an empty one so loadRuntime falls back to each
                // built-in default.
                GyRuntime.loadRuntime(configs != null ? configs : new HashMap<String, String>());
                // Posted before the initialized flag is set, so postEvent attaches no gyuid to
                // this 10000 response; dispatchResponse turns it into handler.onInit.
                GyEventPoster.getInstance().postEvent(10000, "初始化成功");
                if (!TextUtils.isEmpty(GyRuntime.getGyuid())) {
                    // 仅分发一次本地 gyuid 事件
                    if (!GyRuntime.isFirstLaunch()) {
                        GyEventPoster.getInstance().postEvent(29003, "");
                        GyRuntime.setFirstLaunch(true);
                    }
                }
                // 初始化完成
                GyRuntime.setInitialized(true);
                GyAuthenticator.getInstance().register();
                GyAuthenticator.getInstance().checkLocalLogs();
                Logger.info("gysdk start success");
                RegisterIdStore.getInstance(GyRuntime.getContext()).save(DeviceIdUtils.collectInfo(GyRuntime.getContext()));
                StatsReporter.report("10000");
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Fails with 10002 until init2 has set a context and InitWorker has set the flag. When
     * initialized but no gyuid is known, it asks GyAuthenticator.fetchMenuKey for one and maps any
     * failure to 10001. Success always passes a null response.
     */
    public void ensureInitialized(GyCallBack callBack) {
        if (GyRuntime.getContext() == null || !GyRuntime.isInitialized()) {
            callBack.onFailed(GYResponse.obtain(false, 10002, "未初始化"));
        } else {
            if (TextUtils.isEmpty(GyRuntime.getGyuid())) {
                GyAuthenticator.getInstance().fetchMenuKey(new AuthRequest(new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse response) {
                        callBack.onSuccess(null);
                    }

                    @Override
                    public void onFailed(GYResponse ex) {
                        callBack.onFailed(GYResponse.obtain(false, 10001, "初始化失败"));
                    }
                }));
            } else {
                callBack.onSuccess(null);
            }
        }
    }

    public void setRegistrationDone(boolean flag) {
        GyRuntime.setRegistered(flag);
    }

    public String getAppId() {
        // GyRuntime.getAppId turns a missing id into an empty string, so this never returns null.
        return GyRuntime.getAppId();
    }
}
