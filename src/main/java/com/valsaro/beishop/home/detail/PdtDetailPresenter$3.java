package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;

/**
 * Reports success or failure to the view; a network error counts as false.
 */
final class PdtDetailPresenter$3 implements ResultCallback<CommonData> {
    private PdtDetailPresenter presenter;

    PdtDetailPresenter$3(PdtDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CommonData result) {
        presenter.view.showResult(result.success);
    }

    @Override
    public void onError(Exception e) {
        presenter.view.showResult(false);
    }

    @Override
    public void onComplete() {

    }
}
