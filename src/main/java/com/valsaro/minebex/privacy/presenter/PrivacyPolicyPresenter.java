/*
 * Loads the privacy policy page, taking its address and title from the privacy-word entry of the
 * global policy. When readOnly is true, which means there was connectivity when the activity was
 * created, it points the activity at the address with common parameters appended and also saves a
 * copy to the privacy policy cache path. Otherwise it runs PrivacyAgreementTask and turns
 * pull-to-refresh off.
 */
package com.valsaro.minebex.privacy.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.privacy.PrivacyFileUtil;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.agreement.PrivacyAgreementTask;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;

public final class PrivacyPolicyPresenter extends BasePrivacyPresenter {
    /**
     * Copy of the global policy taken by hasPolicyUrl; showTitle and openPage dereference it
     * without a null check, so they depend on load() calling hasPolicyUrl first.
     */
    private PrivacyPolicy policy;

    public PrivacyPolicyPresenter(PrivacyWebViewActivity activity, boolean readOnly) {
        super(activity, readOnly);


    }

    @Override
    protected boolean hasPolicyUrl() {
        policy = PrivacyManager.getInstance().policy;
        if (policy == null || policy.getPrivacyWord() == null
                || TextUtils.isEmpty(policy.getPrivacyWord().getUrl())) {
            return false;
        }
        return true;
    }

    @Override
    protected void showTitle() {
        // The policy entry's title wins, then the callback's default title; if both are empty, the
        // activity title is left as it was.
        String title = PrivacyManager.getInstance().callback != null ? PrivacyManager.getInstance().callback.getDefaultTitle() : "";
        if (!TextUtils.isEmpty(policy.getPrivacyWord().getTitle())) {
            title = policy.getPrivacyWord().getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            PrivacyWebViewActivity activity = getActivity();
            if (activity != null) {
                activity.setCenterTitle(title);
            }
        }
    }

    @Override
    protected void openPage() {
        // url has to be set before loadUrl, because loadUrl reads it and finishes the activity
        // when it is empty.
        String privacyUrl = PrivacyManager.appendCommonParams(policy.getPrivacyWord().getUrl());
        if (getActivity() != null) {
            getActivity().url = privacyUrl;
        }
        PrivacyFileUtil.downloadFile(privacyUrl, PrivacyFileUtil.getPrivacyPolicyCachePath());
        if(getActivity() != null){
            getActivity().loadUrl();
        }
    }

    @Override
    protected void fetchPage() {
        // Runs the task on AsyncTask's shared thread pool rather than the serial default executor.
        new PrivacyAgreementTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (getActivity() != null) {
            getActivity().disablePullToRefresh();
        }
    }
}
