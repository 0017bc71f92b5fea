/*
 * Runs on the io scheduler in BasePrivacyPresenter.load to fetch the policy; its result goes to
 * PolicyLoadConsumer and any exception to PolicyErrorConsumer.
 */
package com.valsaro.minebex.privacy.presenter;

import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.policy.PrivacyPolicyLoader;

import java.util.concurrent.Callable;

final class PolicyCallable implements Callable<PrivacyPolicy> {
    private BasePrivacyPresenter presenter;

    PolicyCallable(BasePrivacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public PrivacyPolicy call() throws Exception {
        return PrivacyPolicyLoader.loadPolicy();
    }
}
