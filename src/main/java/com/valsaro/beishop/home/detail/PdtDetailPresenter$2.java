package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.model.ObmItemMaterialListResult;

/**
 * Passes the material list to the view as received, null included; errors are ignored.
 */
final class PdtDetailPresenter$2 implements ResultCallback<ObmItemMaterialListResult> {
    private PdtDetailPresenter presenter;

    PdtDetailPresenter$2(PdtDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ObmItemMaterialListResult result) {
        presenter.view.showMaterialList(result);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
