/*
 * Receives the fetched policy on the main thread: a non-null policy goes to applyPolicy, which
 * stores it and loads again, while null closes the activity.
 */
package com.valsaro.minebex.privacy.presenter;

import com.valsaro.minebex.privacy.bean.PrivacyPolicy;

import io.reactivex.functions.Consumer;

final class PolicyLoadConsumer implements Consumer<PrivacyPolicy> {
    private BasePrivacyPresenter presenter;

    PolicyLoadConsumer(BasePrivacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(PrivacyPolicy privacyPolicy) throws Exception {
        if (privacyPolicy != null) {
            presenter.applyPolicy(privacyPolicy);
        } else {
            presenter.closeActivity();
        }
    }
}
