/*
 * Closes the page when the policy fetch fails, because there is then no address to show.
 */
package com.valsaro.minebex.privacy.presenter;

import io.reactivex.functions.Consumer;

final class PolicyErrorConsumer implements Consumer<Throwable> {
    private BasePrivacyPresenter presenter;

    PolicyErrorConsumer(BasePrivacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        presenter.closeActivity();
    }
}
