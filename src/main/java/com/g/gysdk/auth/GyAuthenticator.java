/*
 * Drives device registration, token and verification requests against a remote service, plus
 * sensor sampling that feeds the registration payload. Most public entry points first call
 * ensureRegistered, which either registers the device when GyRuntime holds no gyuid or continues
 * at once, and then post a request through RetryHttpClient with a handler that reports to the
 * caller's callback. Registration itself runs in stages: an optional retry timer, a lite register,
 * then a full register two seconds later carrying sensor samples gathered in the shared sensorData
 * map. Shared state lives mostly in GyRuntime (gyuid, timestamps, counters) and in this
 * singleton's sensor map and register timer.
 */
package com.g.gysdk.auth;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.g.gysdk.CaptchaCallback;
import com.g.gysdk.CaptchaController;
import com.g.gysdk.CheckBuilder;
import com.g.gysdk.CheckCallBack;
import com.g.gysdk.CloudVerifyCallBack;
import com.g.gysdk.CloudVerifyProxy;
import com.g.gysdk.DelegatingGyCallBack;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.PicCallBack;
import com.g.gysdk.auth.handler.CheckResponseHandler;
import com.g.gysdk.auth.handler.LogUploadHandler;
import com.g.gysdk.auth.handler.MenuKeyHandler;
import com.g.gysdk.auth.handler.NonSenseVerifyHandler;
import com.g.gysdk.auth.handler.RegisterHandler;
import com.g.gysdk.auth.handler.SmsVerifyHandler;
import com.g.gysdk.auth.handler.TokenUploadHandler;
import com.g.gysdk.auth.handler.TokenValidateHandler;
import com.g.gysdk.auth.handler.VerifyHandler;
import com.g.gysdk.auth.request.BaseRequest;
import com.g.gysdk.auth.request.CheckRequest;
import com.g.gysdk.auth.request.LogUploadRequest;
import com.g.gysdk.auth.request.MenuKeyRequest;
import com.g.gysdk.auth.request.NonSenseVerifyRequest;
import com.g.gysdk.auth.request.RegisterRequest;
import com.g.gysdk.auth.request.SmsVerifyRequest;
import com.g.gysdk.auth.request.TokenUploadRequest;
import com.g.gysdk.auth.request.TokenValidateRequest;
import com.g.gysdk.auth.request.VerifyRequest;
import com.g.gysdk.auth.response.RegisterResponse;
import com.g.gysdk.core.GyConfig;
import com.g.gysdk.core.GyEventPoster;
import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.core.StatsReporter;
import com.g.gysdk.carrier.ReportLogger;
import com.g.gysdk.device.collect.DeviceCollector;
import com.g.gysdk.device.collect.DeviceInfo;
import com.g.gysdk.device.collect.HardwareInfo;
import com.g.gysdk.pkginfo.NetworkUtils;
import com.g.gysdk.network.ResponseCallback;
import com.g.gysdk.network.RetryHttpClient;
import com.g.gysdk.network.BaseHttpClient;
import com.g.gysdk.sms.SmsCodeManager;
import com.g.gysdk.storage.StorageManager;
import com.g.gysdk.util.CryptoUtils;
import com.g.gysdk.util.DateUtils2;
import com.g.gysdk.util.Logger;
import com.g.gysdk.util.PhoneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GyAuthenticator {
    /**
     * Set on first getInstance from GyRuntime and replaceable through setContext; used for the
     * network type and for the SMS code manager.
     */
    private static Context appContext;
    /**
     * Holds the periodic register-retry timer; null when no retry task is running, and reset to
     * null by stopRegisterTask so a later start gets a fresh Timer.
     */
    private Timer registerTimer;
    /**
     * Counts register attempts made by the retry timer; this class never resets it, so the
     * five-attempt budget spans every start of the task on this instance.
     */
    private int registerRetryCount = 0;

    /**
     * Sensor type mapped to up to 20 recorded events, each with timestamp, accuracy and values;
     * this class never clears it, so samples accumulate across every registration on this
     * instance.
     */
    Map<Integer, JSONArray> sensorData = new HashMap<>();
    /**
     * One listener is registered for every sensor type, so all sensors write into sensorData
     * through this object and unregistering it stops all of them at once.
     */
    SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            try {

                int sensorType = event.sensor.getType();

                // The array for a type is created lazily on its first event.
                if (sensorData.get(sensorType) == null) {
                    sensorData.put(sensorType, new JSONArray());
                }

                // Caps each type at 20 samples; later events for a full type are dropped without
                // replacing older ones.
                if (sensorData.get(sensorType).length() >= 20) {
                    return;
                }

                JSONObject o = new JSONObject();
                o.put("timestamp", event.timestamp);
                o.put("accuracy", event.accuracy);

                // Copies the float readings one by one, since the event's values array is reused
                // by the platform and cannot be stored directly.
                JSONArray v = new JSONArray();
                for (float itr : event.values) {
                    v.put(itr);
                }
                o.put("values", v);

                sensorData.get(sensorType).put(o);
            } catch (Exception e) {
                Logger.debug(e);
            }
        }
    };

    private static GyAuthenticator sInstance;

    /**
     * Lazily creates the singleton with double-checked locking; the context is taken from
     * GyRuntime only when the instance is first built.
     */
    public static GyAuthenticator getInstance() {
        if (sInstance == null) {
            synchronized (GyAuthenticator.class) {
                if (sInstance == null) {
                    sInstance = new GyAuthenticator();
                    appContext = GyRuntime.getContext();
                }
            }
        }

        return sInstance;
    }

    /**
     * Overrides the context captured at construction.
     */
    public void setContext(Context context) {
        try {
            appContext = context;
        } catch (Throwable e) {
            Logger.log(e.toString());
        }
    }

    // Thins the samples to roughly five evenly spaced entries; accelerometer data is kept whole.
    private JSONArray sampleSensorArray(JSONArray jsonArray, int type) {
        try {
            JSONArray toRet = null;
            int length = jsonArray.length();

            // Short arrays, accelerometer data and arrays where one step would be 1 are returned
            // unchanged.
            if (length <= 5) {
                return jsonArray;
            }

            if (type == Sensor.TYPE_ACCELEROMETER) {
                return jsonArray;
            }

            // Step is the integer fifth of the length; with the 20-sample cap, lengths 6 to 9 give
            // a step of 1 and are kept whole.
            int n = length / 5;

            if (n <= 1) {
                return jsonArray;
            }

            // Picks every nth sample from index 0: 20 samples give step 4 and indexes 0, 4, 8, 12,
            // 16, five entries; 14 samples give step 2 and seven entries.
            toRet = new JSONArray();
            int pos = 0;
            while (pos < length) {
                toRet.put(jsonArray.get(pos));
                pos = pos + n;
            }

            if (toRet != null) {
                jsonArray = toRet;
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        return jsonArray;
    }

    /**
     * Starts sampling for timeMilli milliseconds, then unregisters the shared listener; if
     * registerSensors skipped registration the unregister has nothing to remove.
     */
    public void collectSensorData(final int timeMilli) {
        try {
            final SensorManager sensorManager = (SensorManager) GyRuntime.getContext().getSystemService(Context.SENSOR_SERVICE);
            registerSensors(sensorManager, SensorManager.SENSOR_DELAY_NORMAL);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(sensorListener);
                    }

                }
            };
            // Each call creates its own Timer to run the single delayed unregister.
            new Timer().schedule(task, timeMilli);
        } catch (Exception e) {
            Logger.log("", e.toString());
        }
    }

    private void registerSensors(SensorManager sensorManager, int rate) {
        try {
            // Sensors are registered only when GyRuntime reports online or busy; otherwise the
            // method does nothing.
            if (GyRuntime.isOnline() || GyRuntime.isBusy()) {
                Logger.log("", "registerSensor");
                // Each of the five sensor types is registered only if the device has a default
                // sensor of that type.
                if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), rate);
                }
                if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), rate);
                }
                if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), rate);
                }
                if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), rate);
                }

                if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                    sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
                }

            }
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Wraps the caller's callback, makes sure the device is registered, and only then uploads the
     * token; registration failures reach the caller through CallbackWrapper.
     */
    public void uploadTokenWithCallback(final int operatorType, final JSONObject body, final GyCallBack callback_) {
        final DelegatingGyCallBack wrapper = new DelegatingGyCallBack(callback_);
        ensureRegistered(new CallbackWrapper(wrapper) {
            @Override
            public void onSuccess(GYResponse data) {
                uploadToken(operatorType, body, wrapper);
            }
        });
    }

    /**
     * Runs on RetryHttpClient's executor; result codes reach the callback from TokenUploadHandler,
     * and any exception while building or posting the request becomes failure 10006.
     */
    public void uploadToken(int operatorType, final JSONObject body, final DelegatingGyCallBack callback) {
        RetryHttpClient.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                // In preview-demo mode no request is sent and the given body is echoed back as a
                // success with code 30000, provided both callback and body are non-null.
                if (GyConfig.previewDemo) {
                    Logger.debug("Error: preview demo only");
                    if (callback != null && body != null) {
                        callback.notifySuccess(30000, body.toString());
                    }
                    return;
                }
                try {
                    BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                            GyRuntime.getDeviceCid(),
                            GyRuntime.getCacheA(),
                            GyRuntime.getCacheB());
                    TokenUploadRequest req = TokenUploadRequest.create(
                            GyRuntime.getGyuid(),
                            baseRequest,
                            operatorType,
                            body,
                            NetworkUtils.getNetworkType(appContext));

                    RetryHttpClient.getInstance().postAsync("",
                            "/v1/gy/ct_login/token_upload",
                            req.toBody(),
                            new TokenUploadHandler(callback));

                } catch (Throwable t) {
                    Logger.log(t);
                    if (callback != null) {
                        callback.notifyFailed(10006, "");
                    }
                }
            }
        });
    }

    /**
     * Same shape as the token upload: register if needed, then post the access token, person id
     * and auth code on a worker, with TokenValidateHandler reporting the result.
     */
    public void validateToken(final String accessToken,
                              final String personId,
                              final String authCode,
                              final int operatorType,
                              final GyCallBack callback_) {
        final DelegatingGyCallBack cb = new DelegatingGyCallBack(callback_);
        ensureRegistered(new CallbackWrapper(cb) {
            @Override
            public void onSuccess(GYResponse data) {
                RetryHttpClient.getInstance().execute2(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                                    GyRuntime.getDeviceCid(),
                                    GyRuntime.getCacheA(),
                                    GyRuntime.getCacheB());
                            TokenValidateRequest validateTokenRequest = TokenValidateRequest.create(
                                    GyRuntime.getGyuid(),
                                    baseRequest,
                                    operatorType,
                                    personId,
                                    authCode,
                                    accessToken);

                            RetryHttpClient.getInstance().postAsync("",
                                    "/v1/gy/ct_login/token_validate",
                                    validateTokenRequest.toBody(),
                                    new TokenValidateHandler(cb));

                        } catch (Throwable t) {
                            Logger.log(t);
                            // Build or post errors are reported as 10006.
                            cb.notifyFailed(10006, "");
                        }
                    }
                });
            }
        });

    }

    /**
     * Requests the menu key only when a gyuid is already stored; with no gyuid nothing is sent and
     * the callback is never called.
     */
    public void fetchMenuKey(final GyCallBack callback_) {
        final DelegatingGyCallBack cb = new DelegatingGyCallBack(callback_);

        if (!TextUtils.isEmpty(GyRuntime.getGyuid())) {
            RetryHttpClient.getInstance().execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                                GyRuntime.getDeviceCid(),
                                GyRuntime.getCacheA(),
                                GyRuntime.getCacheB());
                        MenuKeyRequest updateKeyRequest = MenuKeyRequest.create(
                                GyRuntime.getGyuid(),
                                baseRequest);

                        RetryHttpClient.getInstance().postAsync("",
                                "/v1/gy/ct_login/get_menukey",
                                updateKeyRequest.toBody(),
                                new MenuKeyHandler(cb));

                    } catch (Throwable t) {
                        Logger.log(t);
                        cb.notifyFailed(10006, "");
                    }
                }
            });
        }

    }

    /**
     * Checks SDK state and pn through isValidToken (10002 or 10003), rejects an empty pt with
     * 10005, then starts SMS verification with an empty SMS code.
     */
    public void sendSmsVerify(String pn, String pt, GyCallBack callBack) {

        Logger.log("", String.format(Locale.getDefault(), "sms verify pn = %s,type = %s", pn, pt));
        DelegatingGyCallBack wrapper = new DelegatingGyCallBack(callBack);
        if (!isValidToken(pn, wrapper)) {
            return;
        }

        if (TextUtils.isEmpty(pt)) {
            wrapper.notifyFailed(10005, "");
            return;
        }
        String gToken_ = GyRuntime.getSessionTicket();

        if ((!TextUtils.isEmpty(gToken_)) && gToken_.equals(pt)) {
            createSmsVerify(pn, pt, "", wrapper);
        } else {
            createSmsVerify(pn, pt, "", wrapper);
        }
    }


    /**
     * Validates pn first, then records callId as the runtime cid before starting the captcha
     * check; CaptchaCallback receives every outcome, including validation failures.
     */
    public void verifyPic(final String pn, final String pt, final String callId,
                          final Activity activity, final boolean showloading,
                          final PicCallBack callback_) {
        CaptchaController captchaController = new CaptchaController();
        CaptchaCallback captchaCallback = new CaptchaCallback(callback_, showloading, captchaController);

        if (!isValidToken(pn, captchaCallback)) {
            return;
        }
        GyRuntime.setCid(callId);

        createNonVerify(pn, pt, callId, activity, showloading, captchaCallback);
    }


    /**
     * Replays an SMS verification from values saved in GyRuntime, using the register id prefix as
     * pn and the session ticket as type, with no callback; if any of the three values is empty
     * only debug output is written.
     */
    public void retrySmsVerify() {
        if (!TextUtils.isEmpty(GyRuntime.getGyuid()) && !TextUtils.isEmpty(GyRuntime.getRegisterIdPrefix()) && !TextUtils.isEmpty(GyRuntime.getSessionTicket())) {
            createSmsVerify(GyRuntime.getRegisterIdPrefix(), GyRuntime.getSessionTicket(), "", null);

        } else {
            Logger.debug((Object) ("GYRuntimeInfo.getPn()-->" + GyRuntime.getRegisterIdPrefix()));
            Logger.debug((Object) ("GYRuntimeInfo.getSmsCodeFromBroadcast()-->" + GyRuntime.getSessionTicket()));
        }
    }

    /**
     * Validates input, records pn, type and extra in GyRuntime, then applies a daily allowance and
     * a per-type minimum interval before sending the verify request.
     */
    public void verify(String pn, String pt, String extra_, CloudVerifyCallBack callback_) {
        Logger.log("", "verify");
        Logger.log("", String.format(Locale.getDefault(), "start verify pn = %s,type = %s", pn, pt));
        CloudVerifyProxy proxy = new CloudVerifyProxy(callback_);
        // isValidToken reports 10002 or 10003 through the proxy on failure.
        if (!isValidToken(pn, proxy)) return;

        if (TextUtils.isEmpty(pt)) {
            proxy.notifyFailed(10004, "验证类型为空");
            return;
        }

        // Any type other than CLOUD needs a non-empty extra_, otherwise 10009.
        if (!pt.equals(GYManager.VerifyType.CLOUD.value()) && TextUtils.isEmpty(extra_)) {
            proxy.notifyFailed(10009, "短信类型为空");
            return;
        }

        // A user-driven verify ends any pending register-retry timer; ensureRegistered in
        // createVerify registers instead if needed.
        stopRegisterTask();

        GyRuntime.setRegisterIdPrefix(pn);
        GyRuntime.setAesKey(pt);
        GyRuntime.setExtraInfo(extra_);

        // When the daily verify allowance is used up the request fails with 10011.
        if (GyRuntime.isAllowVerifyRequest()) {
            Logger.log("", "enable verify");

            if (pt.equals(GYManager.VerifyType.SMS.value())) {
                Logger.log("", "sms interval = " + (System.currentTimeMillis() - GyRuntime.getLastSmsRequestTime()));
                // Math.abs tolerates a clock moved backwards; with a 60-second SMS interval and a
                // request 30 seconds after the last, 30000 is not above 60000 and the call fails
                // with 10010.
                if (Math.abs(System.currentTimeMillis() - GyRuntime.getLastSmsRequestTime()) > GyRuntime.getSmsIntervalSafe() * 1000L) {
                    // The timestamp and count are updated before the request is sent, so a request
                    // that later fails still counts against the interval and the daily allowance.
                    GyRuntime.setLastSmsRequestTime(System.currentTimeMillis());
                    GyRuntime.incrementVerifyRequestCount();
                    createVerify(pn, pt, extra_, proxy);
                } else {
                    proxy.notifyFailed(10010, "请求过快，请稍后再试");
                }
            } else {
                // Types other than SMS share a separate timestamp and interval, so an SMS request
                // does not throttle a cloud request or the reverse.
                Logger.log("", "bi interval = " + (System.currentTimeMillis() - GyRuntime.getLastBiRequestTime()));
                if (Math.abs(System.currentTimeMillis() - GyRuntime.getLastBiRequestTime()) > GyRuntime.getBiIntervalSafe() * 1000L) {
                    GyRuntime.setLastBiRequestTime(System.currentTimeMillis());
                    GyRuntime.incrementVerifyRequestCount();
                    createVerify(pn, pt, extra_, proxy);
                } else {
                    proxy.notifyFailed(10010, "请求过快，请稍后再试");
                }

            }

        } else {
            Logger.log("", String.format(Locale.getDefault(), "start verify pn = %s,type = %s", pn, pt));
            proxy.notifyFailed(10011, "今日验证次数超限");
        }
    }

    /**
     * Without a gyuid, starts the retry timer and returns before the key refresh; with one, does a
     * full re-register only after the register interval has passed and otherwise just checks
     * whether the cid changed.
     */
    public void register() {
        try {
            Logger.log("", "register");
            long curTime = System.currentTimeMillis();

            if (TextUtils.isEmpty(GyRuntime.getGyuid())) {
                startRegisterTask();
                return;
            } else {
                Logger.log("", "start check interval:" + (curTime - GyRuntime.getLastRegisterTime()));
                Logger.log("", "default interval:" + GyRuntime.getRegisterInterval());
                // Interval is in seconds; for example 3600 means at least 3600000 ms since the
                // last recorded register time.
                if (Math.abs(curTime - GyRuntime.getLastRegisterTime()) > GyRuntime.getRegisterInterval() * 1000L) {
                    // The register time is stored before the request goes out, so a failing
                    // register is not retried here until the next interval.
                    GyRuntime.setLastRegisterTime(curTime);
                    registerDevice(new RegisterHandler());
                    uploadCachedLogs();
                } else {
                    registerCid();
                }
            }

            // Reached only when a gyuid exists, so the menu key is fetched only for registered
            // devices.
            refreshEloginKeyIfNeeded();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * Sends every stored log line in one request after registration; each line must parse as JSON,
     * and one bad line aborts the whole upload through the catch below.
     */
    public void uploadCachedLogs() {
        ensureRegistered(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse data) {
                try {
                    JSONArray requests = new JSONArray();
                    List<String> lists = StorageManager.getInstance().getLogStore().readAll();
                    // An empty or missing store sends nothing.
                    if (lists == null || lists.isEmpty()) {
                        return;
                    }

                    Logger.log("", "lists:" + lists.toString());
                    for (String line : lists) {
                        JSONObject json = new JSONObject(line);
                        requests.put(json);
                    }

                    LogUploadRequest logRequest = LogUploadRequest.create(GyRuntime.getGyuid(), requests);
                    RetryHttpClient.getInstance().postAsync(
                            "",
                            "",
                            logRequest.toBody(),
                            new LogUploadHandler());

                } catch (Exception ex) {
                    Logger.debug((Object) ex.toString());
                }
            }

            @Override
            public void onFailed(GYResponse data) {
            }
        });
    }

    /**
     * Re-registers with a minimal payload when the runtime cid is non-empty and differs from the
     * one saved under the registerid cid key, at most 20 times per calendar day.
     */
    public void registerCid() {
        Logger.log("", "registerCid");
        String gCid = GyRuntime.getDeviceCid();
        String lastGCid = StorageManager.getInstance().getPreferences().getString("sdk.gy.registerid.cid", "");
        Logger.debug((Object) ("read getui cid:" + gCid + "" + lastGCid));
        if (!TextUtils.isEmpty(gCid) && !lastGCid.equals(gCid)) {
            int countToday = 0;
            String date = StorageManager.getInstance().getPreferences().getString("sdk.gy.registerid.today.date", "");
            // On the same day the stored count applies; on a new day only the date is rewritten
            // and countToday stays 0, so the stored count restarts at 1 below.
            if (DateUtils2.today().equals(date)) {
                countToday = StorageManager.getInstance().getPreferences().getInt("sdk.gy.registerid.count", 0);
                // After 20 attempts on one day, further cid changes are ignored until the date
                // changes.
                if (countToday >= 20) return;
            } else {
                StorageManager.getInstance().getPreferences().putString("sdk.gy.registerid.today.date", DateUtils2.today());
            }

            requestMiniRegister(new RegisterHandler());

            // Counted once the request has been handed to requestMiniRegister, whatever its
            // outcome.
            StorageManager.getInstance().getPreferences().putInt("sdk.gy.registerid.count", (countToday + 1));
        }
    }

    /**
     * With a gyuid present, cb.onSuccess runs at once on the caller's thread; otherwise a full
     * register runs on BaseHttpClient's executor and cb is handed to the RegisterHandler, so
     * success then arrives on another thread.
     */
    private void ensureRegistered(GyCallBack cb) {
        if (TextUtils.isEmpty(GyRuntime.getGyuid())) {
            Logger.log("", "current gyuid is empty,need register ");
            BaseHttpClient.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    requestRegister(new RegisterHandler(cb));
                }
            });

        } else {
            if (cb != null) {
                cb.onSuccess(null);
            }
        }
    }

    // Requires an initialized SDK and a 32-character pn.
    private boolean isValidToken(String pn, DelegatingGyCallBack cb) {
        // Order matters for the code reported: an uninitialized SDK gives 10002 even if pn is also
        // bad; only then does an empty pn or one whose length is not 32 give 10003.
        if (!GyRuntime.isInitialized()) {
            if (cb != null) {
                cb.notifyFailed(10002, "");
            }
            return false;
        }
        if (TextUtils.isEmpty(pn) || pn.length() != 32) {
            if (cb != null) {
                cb.notifyFailed(10003, "");
            }
            return false;
        }
        return true;
    }

    /**
     * For a device without a gyuid, sends a lite register while sensors sample at UI rate, and on
     * an accepted answer schedules the full register; a device that already has a gyuid goes
     * straight to the delayed full register.
     */
    private void registerDevice(ResponseCallback callback) {
        try {
            Logger.log("", "create register");
            final SensorManager sensorManager = (SensorManager) GyRuntime.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (TextUtils.isEmpty(GyRuntime.getGyuid())) {
                registerSensors(sensorManager, SensorManager.SENSOR_DELAY_UI);
                // Only codes 29001, 29002 and 10000 count as accepted; anything else is logged and
                // dropped, and the caller's callback gets no onResponse.
                requestLiteRegister(new ResponseCallback() {
                    @Override
                    public void onResponseCode(int code) {
                        if (callback != null) {
                            callback.onResponseCode(code);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        RegisterResponse result = RegisterResponse.parse(response);
                        if (result.getCode() != 29001 && result.getCode() != 29002 && result.getCode() != 10000) {
                            Logger.debug((Object) "register failed");
                            // Code 40004 also posts an event and stops the retry timer, since
                            // further attempts cannot succeed for that app.
                            if (result.getCode() == 40004) {
                                GyEventPoster.getInstance().postEvent(40004, "应用无效，应用不存在");
                                stopRegisterTask();
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onResponse(response);
                        }

                        // Full register follows with a null callback, so its result is not passed
                        // to the caller of registerDevice.
                        registerAfterDelay(null);
                        refreshEloginKeyIfNeeded();
                    }

                    @Override
                    public void onException(Exception ex) {
                        if (callback != null) {
                            callback.onException(ex);
                        }
                    }
                });

                // Runs right after requestLiteRegister returns, not when its answer arrives;
                // registerAfterDelay registers the listener again for the full register.
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorListener);
                }

            } else {
                registerAfterDelay(callback);
            }
        } catch (Exception e) {
            Logger.log((Object) e);
        }
    }

    /**
     * Fetches a new menu key only when GyRuntime reports the current one expired; the empty
     * callback means the result is handled only inside MenuKeyHandler.
     */
    private void refreshEloginKeyIfNeeded() {
        Logger.log("", "last get elogin key time:" + GyRuntime.getElogLastTime());
        Logger.log("", "isNeedRefreshEloginKey:" + GyRuntime.isElogKeyExpired());
        if (GyRuntime.isElogKeyExpired()) {
            fetchMenuKey(new GyCallBack() {
                @Override
                public void onFailed(GYResponse data) {
                }

                @Override
                public void onSuccess(GYResponse data) {
                }
            });
        }
    }

    /**
     * Samples sensors for two seconds, then stops them and sends the full register, so the payload
     * carries whatever sensorData holds by then.
     */
    private void registerAfterDelay(final ResponseCallback callBack) {
        try {
            final SensorManager sensorManager = (SensorManager) GyRuntime.getContext().getSystemService(Context.SENSOR_SERVICE);
            registerSensors(sensorManager, SensorManager.SENSOR_DELAY_NORMAL);

            // This is the same condition under which registerSensors skipped registration, so
            // offline devices gather device info instead of sensor samples.
            if (!GyRuntime.isOnline() && !GyRuntime.isBusy()) {
                DeviceCollector.getInstance().collect(GyRuntime.getContext(), null);
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(sensorListener);
                    }
                    requestRegister(callBack);
                }
            };
            // Each call starts a new Timer for this one delayed task.
            new Timer().schedule(task, 2 * 1000);
        } catch (Exception e) {
            Logger.log((Object) e);
        }
    }

    /**
     * Builds the full register payload from the device info, SIM presence and the current sensor
     * samples, then posts it with the given callback; build failures are passed to
     * callback.onException when a callback is given.
     */
    private void requestRegister(ResponseCallback callback) {
        try {
            Logger.log("", "request register");
            Logger.debug("start create requestRegister info");
            StatsReporter.report("10100");
            BaseRequest commonRequest = BaseRequest.createForRegister(GyRuntime.getAppId(),
                    GyRuntime.getDeviceCid(),
                    GyRuntime.getCacheA(),
                    GyRuntime.getCacheB(),
                    PhoneUtils.getDeviceInfo(GyRuntime.getContext()),
                    PhoneUtils.hasSim(),
                    null);

            JSONArray sensorList = new JSONArray();
            // Each sensor type becomes an object with its type and the sampled event list; this is
            // the same shape getSensorDataJson produces.
            for (Integer type : sensorData.keySet()) {
                JSONObject o = new JSONObject();
                o.put("type", (int) type);
                o.put("event", sampleSensorArray(sensorData.get(type), type));

                sensorList.put(o);
            }

            commonRequest.setSensorData(sensorList);
            RegisterRequest registerRequest = RegisterRequest.create(GyRuntime.getGyuid(), commonRequest, GyRuntime.getRegisterId());
            // The token read from GyRuntime is attached after creation.
            registerRequest.setToken(GyRuntime.gyToken);
            RetryHttpClient.getInstance().postAsync("",
                    "/v2/gy/register",
                    registerRequest.toBody(),
                    callback);
        } catch (Exception e) {
            Logger.log((Object) e);

            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    /**
     * Registration is ensured first; a registration failure reaches the proxy through
     * CallbackWrapper and the verify is not sent.
     */
    private void createVerify(final String pn, final String type, final String smsCode, final CloudVerifyProxy proxy) {
        Logger.log("", "create verify");
        ensureRegistered(new CallbackWrapper(proxy) {
            @Override
            public void onSuccess(GYResponse data) {
                postVerify(pn, type, smsCode, proxy);
            }
        });
    }

    private void createSmsVerify(final String pn, final String type, final String smsCode, final DelegatingGyCallBack wrapper) {
        Logger.log("", "create sms verify");
        ensureRegistered(new CallbackWrapper(wrapper) {
            @Override
            public void onSuccess(GYResponse data) {
                postSmsVerify(pn, type, smsCode, wrapper);
            }
        });
    }

    /**
     * Moves the verify request onto RetryHttpClient's executor with subType "0"; any throwable
     * while building or posting becomes 10006.
     */
    private void postVerify(final String pn, final String type, final String smsCode, final CloudVerifyProxy proxy) {
        RetryHttpClient.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    postVerifyRequest(pn, type, smsCode, "0", proxy);
                } catch (Throwable t) {
                    Logger.log(t);
                    if (proxy != null) {
                        proxy.notifyFailed(10006, "");
                    }
                }
            }
        });
    }

    /**
     * Clears prior SMS code state before posting; this runnable has no catch, so a build error is
     * not reported to the wrapper.
     */
    private void postSmsVerify(final String pn, final String type, final String smsCode, final DelegatingGyCallBack wrapper) {
        RetryHttpClient.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                SmsCodeManager.reset();
                BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                        GyRuntime.getDeviceCid(),
                        GyRuntime.getCacheA(),
                        GyRuntime.getCacheB());
                SmsVerifyRequest request = SmsVerifyRequest.create(type,
                        smsCode,
                        GyRuntime.getGyuid(),
                        pn,
                        baseRequest);

                RetryHttpClient.getInstance().postAsync("",
                        "/v2/gy/sms_verify",
                        request.toBody(),
                        new SmsVerifyHandler(smsCode, wrapper));
            }
        });
    }

    /**
     * Builds the verify payload with device details in extra; a failure while adding them is
     * logged and the request still goes out with whatever fields were set.
     */
    public void postVerifyRequest(String pn, String type, String smsCode, String subType, CloudVerifyProxy proxy) {
        StatsReporter.report("10200");
        BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                GyRuntime.getDeviceCid(),
                GyRuntime.getCacheA(),
                GyRuntime.getCacheB());

        boolean hasSim = PhoneUtils.hasSim();

        JSONObject extra = new JSONObject();
        try {
            extra.put("subType", subType);
            extra.put("", hasSim);
            extra.put("", CryptoUtils.hash(PhoneUtils.getDeviceId(GyRuntime.getContext()).replaceAll("", "")));
            extra.put("", PhoneUtils.getOperator(GyRuntime.getContext()));
        } catch (Exception ex) {
            Logger.log("", ex.toString());
        }

        VerifyRequest request = VerifyRequest.create(type,
                pn,
                baseRequest,
                "0086",
                GyRuntime.getGyuid(),
                smsCode,
                extra);

        // For any non-CLOUD type an SMS code listener is wired to the proxy and the stored session
        // ticket is emptied, so retrySmsVerify has nothing to replay until a new ticket is stored.
        if (!type.equals(GYManager.VerifyType.CLOUD.value())) {
            SmsCodeManager mgr = SmsCodeManager.getInstance(appContext);
            mgr.register(Logger.handler);
            SmsCodeManager.setListener(proxy);
            GyRuntime.setSessionTicket("");
        }
        Logger.log("", "start create postVerify body");
        RetryHttpClient.getInstance().postAsync("",
                "/v2/gy/verify",
                request.buildBody(),
                new VerifyHandler(proxy));
    }

    /**
     * Sets the cid, optionally shows a loading dialog before registration starts, and after
     * registration opens the captcha on the UI thread.
     */
    public void createPicVerify(final Activity activity, final String calId, final boolean showloading, final PicCallBack callback_) {
        GyRuntime.setCid(calId);
        Logger.log("", "create pic verify");

        final CaptchaController controller = new CaptchaController();
        final CaptchaCallback captchaCallback = new CaptchaCallback(callback_, showloading, controller);

        if (showloading) {
            controller.showLoadingDialog(activity);
        }

        ensureRegistered(new CallbackWrapper(captchaCallback) {
            @Override
            public void onSuccess(GYResponse data) {
                // ensureRegistered may call back on a worker thread, so the captcha UI is posted
                // to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.showCaptcha(activity, captchaCallback);
                    }
                });
            }
        });


    }

    /**
     * The loading dialog is shown on the caller's thread before registration, and the controller
     * inside the callback later owns it.
     */
    private void createNonVerify(final String pn, final String pt, final String callId, final Activity activity,
                                 final boolean showloading, CaptchaCallback callback) {
        Logger.log("", "create non verify");

        if (showloading) {
            callback.getController().showLoadingDialog(activity);
        }
        ensureRegistered(new CallbackWrapper(callback) {
            @Override
            public void onSuccess(GYResponse data) {
                checkNonsenseCaptcha(pn, pt, callId, activity, callback);
            }
        });
    }

    /**
     * The data argument carries the call id from verifyPic; the two empty fields are passed as
     * given.
     */
    private void checkNonsenseCaptcha(final String pn, final String pt, final String data,
                                      final Activity activity, final CaptchaCallback callback) {

        StatsReporter.report("10200");

        RetryHttpClient.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseRequest baseRequest = BaseRequest.create(GyRuntime.getAppId(),
                            GyRuntime.getDeviceCid(),
                            GyRuntime.getCacheA(),
                            GyRuntime.getCacheB());

                    NonSenseVerifyRequest nonverify = NonSenseVerifyRequest.create(
                            pn,
                            pt,
                            data,
                            "",
                            "",
                            GyRuntime.getGyuid(),
                            baseRequest);
                    Logger.log("", "start create postNonsenseVerify body");
                    RetryHttpClient.getInstance().postAsync("",
                            "/v2/gy/non_sense_captcha/check",
                            nonverify.toBody(),
                            new NonSenseVerifyHandler(activity, callback));

                } catch (Exception e) {
                    Logger.log("", e.toString());
                    // Build or post errors during the check are reported as 10006.
                    callback.notifyFailed(10006, "");
                }
            }
        });
    }

    /**
     * Serializes the current samples the same way requestRegister does; returns an empty string if
     * serialization fails.
     */
    public String getSensorDataJson() {
        try {
            JSONArray sensorList = new JSONArray();
            for (Integer type : sensorData.keySet()) {
                JSONObject o = new JSONObject();
                o.put("type", (int) type);
                o.put("event", sampleSensorArray(sensorData.get(type), type));

                sensorList.put(o);
            }
            return sensorList.toString();
        } catch (Exception e) {
            Logger.log("", e.toString());
        }
        return "";
    }

    /**
     * Posts the given body synchronously with retries on a worker, and calls onSuccess only when
     * the reply's errcode is exactly "success".
     */
    public void reportToLogCenter(final String request, final GyCallBack listener) {

        RetryHttpClient.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    String responseText = RetryHttpClient.getInstance().postWithRetry(
                            "",
                            "/gylogcenter/json/gyps/v1/type2",
                            request,
                            null,
                            RetryHttpClient.getInstance().getCodec());
                    JSONObject resp = new JSONObject(responseText);

                    if ("success".equals(resp.getString("errcode"))) {
                        listener.onSuccess(null);
                    } else {
                        listener.onFailed(null);
                    }
                } catch (Throwable e) {
                    // Network errors, non-JSON replies and a missing errcode all end in
                    // onFailed(null).
                    Logger.log(e);
                    listener.onFailed(null);
                }
            }
        });

    }

    /**
     * Runs immediately and then every 25 seconds, trying a device register while no gyuid exists,
     * for at most five attempts in total.
     */
    private void registerTimerScheduled() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    String curGyuid = GyRuntime.getGyuid();
                    Logger.debug((Object) ("register reconnect:" + registerRetryCount + "    &  retry_max:5 curGyuid:" + (curGyuid != null ? curGyuid : "null")));
                    if (registerRetryCount < 5 && TextUtils.isEmpty(curGyuid)) {
                        registerDevice(new RegisterHandler());
                        registerRetryCount++;
                    } else {
                        // Records the register time only when a gyuid was obtained, then cancels
                        // the timer from inside its own task.
                        if (!TextUtils.isEmpty(curGyuid)) {
                            GyRuntime.setLastRegisterTime(System.currentTimeMillis());
                        }
                        stopRegisterTask();
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        };
        registerTimer.schedule(task, 0, 25 * 1000);
        Logger.log("", "start register task");
    }

    /**
     * Reuses an existing timer; calling this while a task is running adds a second task to the
     * same timer, and both share registerRetryCount.
     */
    private void startRegisterTask() {
        try {
            if (registerTimer == null) {
                registerTimer = new Timer();
            }
            registerTimerScheduled();
        } catch (Exception e) {
            Logger.log((Object) e);
        }
    }

    /**
     * Cancels and drops the timer so a later startRegisterTask builds a new one, since a cancelled
     * Timer cannot schedule tasks again.
     */
    private void stopRegisterTask() {
        if (registerTimer != null) {
            synchronized (this) {
                if (registerTimer != null) {
                    Logger.log("", "stop register task");
                    registerTimer.cancel();
                    registerTimer = null;
                }
            }
        }
    }

    /**
     * Common sender for the login and register checks; CheckResponseHandler turns the reply into
     * callback calls.
     */
    private void postToPath(final String path, final CheckRequest body,
                            final GyCallBack callback) {
        RetryHttpClient.getInstance().postAsync("", path, body.toBody(), new CheckResponseHandler(callback));
    }

    /**
     * Register variant used for cid changes: it sends app id, cid and cacheB, with cacheA replaced
     * by an object whose JSON is empty.
     */
    public void requestMiniRegister(ResponseCallback callback) {
        try {
            Logger.log("", "request mini register");
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setAppId(GyRuntime.getAppId());
            baseRequest.setCid(GyRuntime.getDeviceCid());
            baseRequest.setCacheB(GyRuntime.getCacheB());
            baseRequest.setCacheA(new DeviceInfo() {
                @Override
                public JSONObject toJson() {
                    return new JSONObject();
                }
            });

            RegisterRequest register = RegisterRequest.create(GyRuntime.getGyuid(), baseRequest, GyRuntime.getRegisterId());
            RetryHttpClient.getInstance().postAsync("", "/v2/gy/register", register.toBody(), callback);
        } catch (Exception e) {
            Logger.log((Object) e);
        }
    }

    /**
     * Lighter first register: the setters below clear hardware info, lists and extra fields on the
     * object returned by clone(), so they are not called on the instance GyRuntime returned.
     */
    private void requestLiteRegister(ResponseCallback callback) {
        try {
            Logger.log("", "request lite register");
            StatsReporter.report("10100");
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setAppId(GyRuntime.getAppId());
            baseRequest.setCid(GyRuntime.getDeviceCid());
            baseRequest.setCacheB(GyRuntime.getCacheB());

            DeviceInfo cacheAClone = (DeviceInfo) GyRuntime.getCacheA().clone();
            cacheAClone.setHardwareInfo((HardwareInfo) null);
            cacheAClone.setListInfo((JSONArray) null);
            cacheAClone.setJsonInfo((JSONObject) null);
            cacheAClone.setExtraList((JSONArray) null);
            cacheAClone.setExtraJson((JSONObject) null);
            cacheAClone.setExtraText(null);

            baseRequest.setCacheA(cacheAClone);

            RegisterRequest registerRequest = RegisterRequest.create(GyRuntime.getGyuid(), baseRequest, GyRuntime.getRegisterId());
            RetryHttpClient.getInstance().postAsync("", "/v2/gy/register", registerRequest.toBody(), callback);
        } catch (Exception e) {
            Logger.log((Object) e);
        }
    }

    /**
     * After registration posts the login check; a registration failure is forwarded, and a
     * throwable from the caller's onFailed is printed instead of propagated.
     */
    public void checkLogin(CheckBuilder checkBuilder, final GyCallBack callback_) {
        ensureRegistered(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse data) {
                postToPath("/v1/af/check/login",
                        CheckRequest.create(GyRuntime.getGyuid(), checkBuilder),
                        callback_);
            }

            @Override
            public void onFailed(GYResponse data) {
                if (callback_ != null) {
                    try {
                        callback_.onFailed(data);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as checkLogin with the register-check path.
     */
    public void checkRegister(CheckBuilder checkBuilder, final GyCallBack callback) {
        ensureRegistered(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse data) {
                postToPath("/v1/af/check/register",
                        CheckRequest.create(GyRuntime.getGyuid(), checkBuilder),
                        callback);
            }

            @Override
            public void onFailed(GYResponse data) {
                if (callback != null) {
                    try {
                        callback.onFailed(data);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Adapts a CheckCallBack to the GyCallBack form; a null callback_ silences both outcomes.
     */
    @Deprecated
    public void checkRegisterLegacy(final CheckBuilder checkBuilder, final CheckCallBack callback_) {
        checkRegister(checkBuilder, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse data) {
                if (callback_ != null) {
                    callback_.onSuccess(data);
                }
            }

            @Override
            public void onFailed(GYResponse data) {
                if (callback_ != null) {
                    callback_.onFailed(data);
                }
            }
        });
    }

    @Deprecated
    public void checkLoginLegacy(CheckBuilder checkBuilder, final CheckCallBack callback_) {
        checkLogin(checkBuilder, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse data) {
                if (callback_ != null) {
                    callback_.onSuccess(data);
                }
            }

            @Override
            public void onFailed(GYResponse data) {
                if (callback_ != null) {
                    callback_.onFailed(data);
                }
            }
        });
    }

    /**
     * Hands the local log check to RetryHttpClient's executor so it runs off the caller's thread.
     */
    public void checkLocalLogs() {
        try {
            RetryHttpClient.getInstance().execute2(new Runnable() {
                @Override
                public void run() {
                    Logger.log("", "开始检查本地日志");
                    ReportLogger.checkLocalLogs();
                }
            });
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    /**
     * Base for callbacks whose subclasses supply onSuccess; failures are forwarded to the wrapped
     * DelegatingGyCallBack when one is set.
     */
    static abstract class CallbackWrapper implements GyCallBack {
        private DelegatingGyCallBack delegate;

        public CallbackWrapper(DelegatingGyCallBack cb) {
            delegate = cb;
        }

        @Override
        public void onFailed(GYResponse data) {
            DelegatingGyCallBack toUse = delegate;
            if (toUse != null) {
                toUse.onFailed(data);
            }
        }
    }
}
