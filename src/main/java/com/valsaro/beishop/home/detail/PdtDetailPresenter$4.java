package com.valsaro.beishop.home.detail;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.request.RecommondListRequet;

/**
 * Shows recommendations only for a non-null result; errors leave the section unchanged.
 */
final class PdtDetailPresenter$4 implements ResultCallback<RecommondListRequet.RecommondListInfo> {
    private PdtDetailPresenter presenter;

    PdtDetailPresenter$4(PdtDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(RecommondListRequet.RecommondListInfo result) {
        if (result != null) {
            presenter.view.showRecommend(result);
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }
}
