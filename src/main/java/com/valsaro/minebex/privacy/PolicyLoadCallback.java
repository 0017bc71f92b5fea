/*
 * Reacts to a loaded privacy policy by storing it on PrivacyManager and then either showing the
 * privacy alert dialog or initializing the SDKs directly. It then starts a network fetch whose
 * PolicyUpdateListener compares the server copy with the policy just stored.
 */
package com.valsaro.minebex.privacy;

import android.os.Build;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.dialog.PrivacyAlertDialog;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class PolicyLoadCallback extends com.valsaro.minebex.privacy.policy.PrivacyPolicyLoader {

    private PrivacyManager manager;
    private BaseActivity activity;

    public PolicyLoadCallback(PrivacyManager manager, BaseActivity activity) {
        super();
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onPolicyLoaded(PrivacyPolicy newPolicy) {

        // Must be set before the fetch below, because PolicyUpdateListener diffs against
        // manager.policy.
        manager.policy = newPolicy;

        // 如果 newPolicy 非法，不会去弹窗，直接初始化
        // 首次安装时，isFirstInstall 为 true，此时弹窗
        // 如果非首次安装，只有显式请求了更新时才再次弹窗
        if (manager.policy != null && !manager.policy.isIllegal()
                && (PrivacyManager.isFirstInstall() || PreferenceUtils.getBooleanOrDefault(MinebexApp.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", false))) {

            try {
                // The dialog needs a live activity; isDestroyed exists only from API 17, so older
                // devices check isFinishing alone.
                boolean dialogCanShow = activity != null && !activity.isFinishing();
                if (Build.VERSION.SDK_INT >= 17) {
                    dialogCanShow = dialogCanShow && !activity.isDestroyed();
                }
                if (dialogCanShow) {
                    // When the dialog is shown, init is not called here; the dialog receives
                    // manager.callback instead.
                    PrivacyAlertDialog.showDialog(activity, manager.callback);
                } else {
                    manager.init(activity.getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After the message is reported under TAG_PRIVACY_DIALOG_INIT, any failure while
                // showing falls back to init, so SDK setup still happens.
                EventDispatcher.getInstance().report("TAG_PRIVACY_DIALOG_INIT", e.getMessage());
                manager.init(activity.getApplicationContext());
            }
        } else {
            manager.init(activity.getApplicationContext());
        }
        new PrivacyPolicyLoader().fetch(MinebexApp.getApplication(), new PolicyUpdateListener(manager));
    }
}
