/*
 * Runs the splash screen's startup work. onCreate clears ads when configured to. On a launch with
 * no stored version_code it tags the push channel and records the first active time.
 * onActivityCreated stores the privacy dialog start time, sets up the dialog and starts policy
 * loading with a SplashPrivacyCallback, which later does the routing. It then runs InitTask off
 * the main thread to set up time, HTTPS gate settings, the login history flag and the temp
 * directory.
 */
package com.torvilia.obm.splash.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.torvilia.obm.adsconfig.AdsCacheConfig;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.android.uranus.UranusPush;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.privacy.PrivacyDialogConfig;
import com.valsaro.minebex.privacy.PolicyLoadCallback;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.File;
import java.lang.reflect.Method;

public class SplashFragment extends BaseFragment {

    private long privacyDialogVersion;
    private boolean initialized;
    private boolean firstRun = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchTimer.getInstance().recordStep(6);
        super.onCreate(savedInstanceState);
        AdsCacheConfig.clearAdsIfConfigured();
        // version_code is 0 until SplashPrivacyCallback stores the current version, so this branch
        // runs on a launch where that has not happened yet.
        if (PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "version_code",
                0) == 0) {
            UranusPush.setTag(MinebexApp.getApplication(), "激活未注册");
            PreferenceUtils.putLong(MinebexApp.getApplication(), "first_active_time",
                    TimeUtils.getTimeStamp(0L));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        privacyDialogVersion = PreferenceUtils.getLongOrDefault(MinebexApp.getApplication(), "privacy_dialog_version", -1L);
        // SplashPrivacyCallback reads this time back to subtract the time spent in the privacy
        // dialog from launch timing.
        PreferenceUtils.putLong(getActivity(), "privacy_dialog_start", System.currentTimeMillis());
        // open privacy dialog
        PrivacyDialogConfig.dialogLayoutRes = R.layout.obm_dialog_privacy_alert_layout;
        // These static settings are assigned before PolicyLoadCallback starts so the dialog it
        // builds uses them.
        PrivacyDialogConfig.dialogPadding = 37;
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        BaseActivity activity = (BaseActivity) getActivity();
        SplashPrivacyCallback splashPrivacyCallback = new SplashPrivacyCallback(this);
        try {
            // The callback is set before start so the policy result has a receiver.
            privacyManager.callback = splashPrivacyCallback;
            new PolicyLoadCallback(privacyManager, activity).start();
        } catch (Exception e) {
            e.printStackTrace();
            EventDispatcher.getInstance().onResult("TAG_PRIVACY_DIALOG_INIT", e.getMessage());
            privacyManager.init(activity.getApplicationContext());
        }
        CommonUtil.executeAsyncTask(new InitTask());
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Delegates to a static method, so the background work holds no reference to the fragment.
     */
    final class InitTask extends AsyncTask<Object, Object, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            return initAppInBackground();
        }
    }

    /**
     * All steps share the outer try, so an exception stops the remaining steps. The reflective
     * call has its own catch, so its failure still lets the white hosts be added. The method
     * always returns null.
     */
    private static Void initAppInBackground() {
        try {
            TimeUtils.init();
            ConfigManager configManager = ConfigManager.getInstance();
            // The gate switch is skipped when debug logging is on, but the white hosts are added
            // in both cases.
            if (!LogUtils.debug) {
                boolean enable = configManager.isHttpsGateEnable();
                try {
                    // switch the HTTPS gate through its non-public method
                    Method method = HttpsGate.class.getDeclaredMethod("goodgame", Context.class,
                            boolean.class);
                    method.setAccessible(true);
                    method.invoke(null, MinebexApp.getApplication(), enable);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            HttpsGate.addWhiteHosts(MinebexApp.getApplication(),
                    configManager.getHttpsWhiteHosts());
            // history_login is only ever set to 1 here and is not cleared when there is no
            // session.
            if (AccountManager.hasSession()) {
                PreferenceUtils.putInt(MinebexApp.getApplication(),
                        "history_login", 1);
            }
            // The temp directory is created only while external storage is mounted.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File tmp = new File(Consts.tmpDir);
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
