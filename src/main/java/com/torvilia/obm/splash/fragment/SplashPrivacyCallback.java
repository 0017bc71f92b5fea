/*
 * Finishes launch bookkeeping once the privacy dialog is shown or agreed to; onAgreed simply
 * reuses onDialogShown. It holds the fragment weakly and does nothing if the fragment is gone. It
 * compares the stored version_code with the installed version to set first_install, turn off
 * splash ads on a first install, route to the next page and then save the new version. It finally
 * removes the dialog's time from the launch timer.
 */
package com.torvilia.obm.splash.fragment;

import android.app.Application;

import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.compat.launch.LaunchHelper;
import com.valsaro.minebex.file.DocFileHelper;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.privacy.PrivacyCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.lang.ref.WeakReference;

public final class SplashPrivacyCallback implements PrivacyCallback {

    private WeakReference<SplashFragment> fragmentRef;

    public SplashPrivacyCallback(SplashFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onDialogShown() {
        // Returns before any bookkeeping, including the timing adjustment, when the fragment has
        // been collected.
        if (fragmentRef.get() == null) {
            return;
        }

        SplashFragment fragment = fragmentRef.get();

        LaunchHelper.launch(8, fragment.getActivity());
        if (fragment.getActivity() != null) {
            try {
                LoadCacheServcie.scheduleCacheRefresh(fragment.getActivity().getApplication());
            } catch (Exception e) {
                LogUtils.error("LoadCacheService", "can't start service");
            }
            int oldVersionCode = PreferenceUtils.getIntOrDefault(fragment.getActivity(), "version_code", 0);
            int versionCode = DeviceInfo.getAppVersionCode(MinebexApp.getApplication());
            // A stored value of 0 means no version was ever saved, the same test SplashFragment
            // uses.
            if (oldVersionCode > 0) {
                //不是首次安装
                PreferenceUtils.putBoolean(fragment.getActivity(), "first_install", false);
            } else {
                //首次安装不展示启动屏广告
                PreferenceUtils.putBoolean(fragment.getActivity(), "show_splash_ads", false);
                PreferenceUtils.putBoolean(fragment.getActivity(), "first_install", true);
            }
            ((SplashActivity) fragment.getActivity()).routeNextPage();
            // version_code is written only after routeNextPage returns. For example, stored 0 and
            // installed 120 gives first_install true, then 120 is stored, so the next launch is
            // not a first install. Stored 110 and installed 120 gives first_install false and an
            // update to 120.
            if (oldVersionCode != versionCode) {
                PreferenceUtils.putInt(MinebexApp.getApplication(), "version_code", versionCode);
                PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "version_name",
                        DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
                DocFileHelper.update(MinebexApp.getApplication(), true);
            }
        }
        long privacyDialogStartTime = PreferenceUtils.getLong2(MinebexApp.getApplication(), "privacy_dialog_start");
        // The elapsed time since the privacy_dialog_start value written in
        // SplashFragment.onActivityCreated is passed to addRemoveTime.
        LaunchTimer.getInstance().addRemoveTime(System.currentTimeMillis() - privacyDialogStartTime);
    }


    @Override
    public void onAgreed() {
        onDialogShown();
    }

    @Override
    public boolean isPreview() {
        return PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "FLAG_IS_PREVIEW_MODE");
    }

    @Override
    public String getPolicyVersion() {
        return "SHEMORE";
    }

    @Override
    public String getDefaultTitle() {
        Application app = MinebexApp.getApplication();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

}
