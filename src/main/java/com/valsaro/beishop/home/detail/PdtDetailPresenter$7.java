package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

/**
 * Passes the server material page to the view unchanged; errors are ignored.
 */
final class PdtDetailPresenter$7 implements ResultCallback<PdtMaterialListResult> {
    private PdtDetailPresenter presenter;

    PdtDetailPresenter$7(PdtDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(PdtMaterialListResult result) {
        presenter.view.showMaterials(result);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
