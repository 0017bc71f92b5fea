package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.request.BdSku;

/**
 * Stores the SKU and tries the merge, which waits until the dynamic info has also arrived.
 */
final class PdtDetailPresenter$5 implements ResultCallback<BdSku> {
    private PdtDetailPresenter presenter;

    PdtDetailPresenter$5(PdtDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BdSku result) {
        presenter.sku = result;
        presenter.applyLoadedData();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
