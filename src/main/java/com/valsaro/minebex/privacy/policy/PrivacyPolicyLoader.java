/*
 * Reads the stored privacy policy on a background thread and delivers it on the main thread. run
 * calls loadPolicy off the main thread, then posts onPolicyLoaded to a main-looper handler, so
 * subclasses can touch views in their callback. loadPolicy is static and public, so it can also be
 * called directly on the caller's thread.
 */
package com.valsaro.minebex.privacy.policy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.privacy.PrivacyFileUtil;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

public abstract class PrivacyPolicyLoader extends Thread {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override

    public void run() {

        final PrivacyPolicy policy = loadPolicy();

        handler.post(new Runnable() {

            @Override

            public void run() {

                onPolicyLoaded(policy);

            }

        });

    }

    public static PrivacyPolicy loadPolicy() {

        PrivacyPolicy policy = null;

        try {

            String cache = PreferenceUtils.getEncryptedStringOrDefault(MinebexApp.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", "");

            // An empty cache means no policy has been stored yet, so the bundled asset is used.
            // The asset is wrapped in a PrivacyBean, while the cache holds a bare PrivacyPolicy.
            if (TextUtils.isEmpty(cache)) {

                String json = PrivacyFileUtil.readAssetText(MinebexApp.getApplication(), "privacy_version.json");

                PrivacyBean privacyBean = GsonUtils.fromJson4(json, PrivacyBean.class);

                if (privacyBean != null) {

                    policy = privacyBean.getData();

                }

            } else {

                policy = GsonUtils.fromJson4(cache, PrivacyPolicy.class);

            }

        } catch (Exception e) {

            e.printStackTrace();

            EventDispatcher.getInstance().onResult("TAG_LOAD_PRIVACY_CACHE", e.getMessage());

        }

        return policy;

    }

    protected abstract void onPolicyLoaded(PrivacyPolicy policy);

}
