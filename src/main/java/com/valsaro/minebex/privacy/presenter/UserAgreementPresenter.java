/*
 * Loads the user agreement page with the same flow as the privacy policy presenter, but it reads
 * the user-agreement entry of the global policy. When readOnly is true it loads that address, with
 * common parameters appended, into the activity and also downloads it to the user agreement cache
 * path. When readOnly is false it runs UserAgreementTask and locks pull-to-refresh off.
 */
package com.valsaro.minebex.privacy.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.privacy.PrivacyFileUtil;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.agreement.UserAgreementTask;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;

public final class UserAgreementPresenter extends BasePrivacyPresenter {
    /**
     * Filled by hasPolicyUrl on every check; showTitle and openPage read it and assume that check
     * has already passed.
     */
    private PrivacyPolicy policy;

    public UserAgreementPresenter(PrivacyWebViewActivity activity, boolean readOnly) {
        super(activity, readOnly);


    }

    @Override
    protected boolean hasPolicyUrl() {
        policy = PrivacyManager.getInstance().policy;
        if (policy == null || policy.getUserAgreement() == null
                || TextUtils.isEmpty(policy.getUserAgreement().getUrl())) {
            return false;
        }
        return true;
    }

    @Override
    protected void showTitle() {
        // Starts from the callback's default title, or empty when there is no callback, and
        // switches to the agreement's own title when that title is set.
        String title = PrivacyManager.getInstance().callback != null ? PrivacyManager.getInstance().callback.getDefaultTitle() : "";
        if (!TextUtils.isEmpty(policy.getUserAgreement().getTitle())) {
            title = policy.getUserAgreement().getTitle();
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
        // Common parameters are appended once, and the same address is both loaded and downloaded.
        String privacyUrl = PrivacyManager.appendCommonParams(policy.getUserAgreement().getUrl());
        if (getActivity() != null) {
            getActivity().url = privacyUrl;
        }

        // The copy is cached under the user agreement path, kept apart from the privacy policy
        // cache.
        PrivacyFileUtil.downloadFile(privacyUrl, PrivacyFileUtil.getUserAgreementCachePath());
        if(getActivity() != null){
            getActivity().loadUrl();
        }
    }

    @Override
    protected void fetchPage() {
        // Used when readOnly is false; pull-to-refresh is disabled right after the task starts.
        new UserAgreementTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (getActivity() != null) {
            getActivity().disablePullToRefresh();
        }
    }
}
