/*
 * Watches for an incoming verification SMS through a broadcast receiver and a content observer,
 * extracts the code with the runtime's SMS template and hands it to the registered listener or the
 * event poster. getInstanceWithMode builds one shared instance under a static lock; initByMode
 * wires that instance into both sources and starts a 15-minute timer. reset undoes the
 * registration and clears the context and instance. Both callbacks arrive in onSmsReceived, which
 * filters, parses and deduplicates the code before delivering it.
 */
package com.g.gysdk.sms;

import android.Manifest.permission;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.g.gysdk.CloudVerifyProxy;
import com.g.gysdk.GYResponse;
import com.g.gysdk.auth.GyAuthenticator;
import com.g.gysdk.core.GyEventPoster;
import com.g.gysdk.core.GyRuntime;
import com.g.gysdk.util.DeviceInfo;
import com.g.gysdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeManager implements SmsContentObserver.SmsListener, SmsReceiver.SmsListener {
    private static SmsCodeManager instance;
    private static final Object lock = new Object();
    /**
     * One static receiver object is shared across instances, so unregisterReceiver can remove it
     * even after the instance that registered it is gone.
     */
    private static SmsReceiver smsReceiver = new SmsReceiver();
    static IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private static Context appContext;
    private String phoneNumber;
    private String senderFilter;
    private String smsTemplate;
    private Pattern nonDigitPattern = Pattern.compile("[^0-9]");
    /**
     * Held weakly, so the listener can be garbage collected while registration stays active;
     * delivery then falls back to GyEventPoster.
     */
    private static WeakReference<CloudVerifyProxy> listenerRef; // 监听器对象
    private String logTag = SmsCodeManager.class.getName();
    private static Timer timeoutTimer;
    /**
     * Read once when the instance is first built; on API 23 and up it decides whether the
     * broadcast receiver is registered in ALL mode.
     */
    private static Boolean hasReceiveSmsPermission = false;

    private SmsCodeManager(Context context) {
        appContext = context;
    }

    public static SmsCodeManager getInstance(Context context) {
        // Tears down any earlier registration first, so each call starts from a fresh instance and
        // context.
        reset();
        return getInstanceWithMode(context, SmsConstants.Mode.ALL);
    }

    public static SmsCodeManager getInstanceWithMode(Context context, SmsConstants.Mode mode) {
        synchronized (SmsCodeManager.lock) {
            if (instance == null) {
                try {
                    instance = new SmsCodeManager(context);
                    PackageManager pm = appContext.getPackageManager();
                    hasReceiveSmsPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission.RECEIVE_SMS, appContext.getPackageName()));
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                String api = DeviceInfo.getOsVersion();
                // initByMode runs here only when the OS version string is empty or parses below 8;
                // otherwise listening begins only when register is called.
                if (TextUtils.isEmpty(api) || Integer.valueOf(api).intValue() < 8) {
                    initByMode(context, mode);
                }
            }
            return instance;
        }
    }

    /**
     * Unregisters whichever mode was last set and drops the listener; the finally block clears the
     * context and instance even when unregistering throws.
     */
    public static void reset() {
        try {
            unregisterByMode(SmsConstants.currentMode);
            if (listenerRef != null) {
                listenerRef.clear();
            }
        } catch (Exception e) {
            SmsLogger.log(SmsCodeManager.class.getName(), e.getMessage());
        } finally {
            appContext = null;
            instance = null;
        }
    }


    public static void setListener(CloudVerifyProxy listener) {
        listenerRef = new WeakReference<CloudVerifyProxy>(listener);
    }

    private static void unregisterByMode(SmsConstants.Mode mode) {
        try {
            switch (mode) {
                case ALL:
                    SmsContentObserver.unregister();
                    unregisterReceiver();
                    break;
                case RECEIVER:
                    unregisterReceiver();
                    break;
                case OBSERVER:
                    SmsContentObserver.unregister();
                    break;
            }
        } catch (Exception e) {
            SmsLogger.log(SmsCodeManager.class.getName(), e.getMessage());
        }
    }

    /**
     * Returns an empty string whenever the number, the filter or the template rejects the message,
     * so callers treat "" as no code.
     */
    private String parseVerifyCode(String phoneNumber, String content) {
        String retVal = "";
        try {
            // Both numbers are reduced to digits, so "+1 (555) 010-0000" and "15550100000" compare
            // equal; the check is skipped when no expected number is set.
            if (!TextUtils.isEmpty(this.phoneNumber)) {
                Matcher p = this.nonDigitPattern.matcher(phoneNumber);
                String phoneNumber1 = p.replaceAll("").trim();
                Matcher p1 = this.nonDigitPattern.matcher(this.phoneNumber);
                String phoneNumber2 = p1.replaceAll("").trim();
                if (!phoneNumber1.equals(phoneNumber2)) {
                    SmsLogger.log(this.logTag, "------->手机号不匹配");
                    return "";
                }
            }
            // senderFilter is matched as a substring of the message body, not of the sender
            // address.
            if (!TextUtils.isEmpty(this.senderFilter) && !content.contains(this.senderFilter)) {
                SmsLogger.log(this.logTag, "------->短信源不匹配");
                return "";
            }

            smsTemplate = GyRuntime.getSmsTemplate();
            if (!TextUtils.isEmpty(smsTemplate)) {
                // The template becomes a regex: ${code} captures digits and ${time} matches digits
                // without capturing, so "Code ${code}, valid ${time} min" on "Code 4821, valid 5
                // min" yields 4821.
                String regex = smsTemplate.replace("${code}", "(\\d+)");
                regex = regex.replace("${time}", "(?:\\d+)");
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(content);
                // Each further match overwrites retVal, so the last match in the message is
                // returned; with no template retVal stays empty.
                while (m.find()) {
                    retVal = m.group(1);
                }
                if (TextUtils.isEmpty(retVal)) {
                    SmsLogger.log(this.logTag, "------->模板不匹配");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        SmsLogger.log(this.logTag, "验证码是：" + retVal);

        return retVal;
    }

    private static void initByMode(Context context, SmsConstants.Mode mode) {
        Logger.debug("initByMode");
        SmsConstants.currentMode = mode;
        switch (mode) {
            case ALL:
                try {
                    // Below API 23 the permission is granted at install, so the receiver is
                    // registered without the runtime check; the observer is attached either way.
                    if (Build.VERSION.SDK_INT < 23 || hasReceiveSmsPermission) {
                        // Only broadcasters holding BROADCAST_SMS can reach this receiver.
                        context.registerReceiver(smsReceiver, smsIntentFilter, permission.BROADCAST_SMS, null);
                        SmsReceiver.listener = instance;
                    } else {
                        SmsLogger.log(SmsCodeManager.class.getName(), "没有打开权限");
                    }
                    SmsContentObserver.getInstance(context);
                    SmsContentObserver.listener = instance;
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            case RECEIVER:
                try {
                    context.registerReceiver(smsReceiver, smsIntentFilter, permission.BROADCAST_SMS, null);
                    SmsReceiver.listener = instance;
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            case OBSERVER:
                SmsContentObserver.getInstance(context);
                SmsContentObserver.listener = instance;
                break;
        }

        // Every initialisation restarts the timeout, replacing any timer still pending.
        startTimeout();
    }

    private static void unregisterReceiver() {
        try {
            // appContext is null after reset, so a second unregister call does nothing.
            if (appContext != null && smsReceiver != null) {
                appContext.unregisterReceiver(smsReceiver);
            }
        } catch (Exception e) {
            SmsLogger.log(SmsCodeManager.class.getName(), e.getMessage());
        }
    }

    private static void startTimeout() {
        if (timeoutTimer != null){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        timeoutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                reset();
                timeoutTimer.cancel();
                timeoutTimer = null;
                Logger.debug("sms code timer cancel");
            }
        };
        // 15 × 60 × 1000 = 900000 ms, so listening stops 15 minutes after the last initialisation
        // unless a code closes it sooner.
        timeoutTimer.schedule(timerTask, 15 * 60 * 1000);
    }

    /**
     * Starts listening for the verification SMS (receiver and content observer).
     */
    public void register(Object handler) {
        // Always registers in ALL mode through the saved context and restarts the timeout.
        initByMode(appContext, SmsConstants.Mode.ALL);
    }

    public SmsCodeManager setAutoClose(boolean autoClose) {
        SmsConstants.autoClose = autoClose;
        return instance;
    }

    @Override
    public void onSmsReceived(String phoneNumber, String content) {
        try {
            // Receiver and observer callbacks are serialised on the same lock used by
            // getInstanceWithMode.
            synchronized (lock) {
                SmsLogger.log(this.logTag, phoneNumber + "----" + content);
                String verifyCode = this.parseVerifyCode(phoneNumber, content);

                // A code equal to the stored session ticket is skipped, so the same SMS seen by
                // both the receiver and the observer is delivered once.
                if (appContext != null && !verifyCode.equals("") && !verifyCode.equals(GyRuntime.getSessionTicket())) {
                    GyRuntime.setSessionTicket(verifyCode);

                    SmsLogger.log(this.logTag, "发送广播");
                    CloudVerifyProxy cloudVerifyProxyWeakReference = null;
                    if (listenerRef != null) {
                        cloudVerifyProxyWeakReference = listenerRef.get();
                    } else {
                        Logger.log("cloudVerifyProxyWeakReference is null");
                    }

                    if (cloudVerifyProxyWeakReference != null) {
                        // 11000 is the code the listener receives; when the listener is gone the
                        // same code and value go to GyEventPoster instead.
                        GYResponse response = GYResponse.obtain(true, 11000, verifyCode);
                        if (GyRuntime.isInitialized()) {
                            response.setGyuid(GyRuntime.getGyuid());
                        }
                        cloudVerifyProxyWeakReference.onFetchVerifyCodeSuccess(response);
                    } else {
                        GyEventPoster.getInstance().postEvent(11000, verifyCode);
                    }
                    GyAuthenticator.getInstance().retrySmsVerify();
                }
                SmsLogger.log(this.logTag, verifyCode);
                // reset here unregisters both sources, so no further messages are parsed once a
                // code has been found.
                if (SmsConstants.closeOnCodeReceived && !TextUtils.isEmpty(verifyCode)) {
                    reset();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
