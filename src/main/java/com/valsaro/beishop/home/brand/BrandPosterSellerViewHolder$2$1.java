package com.valsaro.beishop.home.brand;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.home.home.model.HomeProductModel;

final class BrandPosterSellerViewHolder$2$1 implements ResultCallback {
    private HomeProductModel model;
    private int position;
    private BrandPosterSellerViewHolder$2 outer;

    BrandPosterSellerViewHolder$2$1(BrandPosterSellerViewHolder$2 outer, HomeProductModel model, int position) {
        this.outer = outer;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        final CommonData objectCommonData = (CommonData) result;
        if (!objectCommonData.success) {
            ToastUtils.show(objectCommonData.message);
            return;
        }
        if (model.mOnShelf == 1) {
            model.mOnShelf = 0;
            BrandListAdapter.trackClick("bd/mart/brand", "下架", model.mIId, position);
        } else {
            model.mOnShelf = 1;
            BrandListAdapter.trackClick("bd/mart/brand", "上架", model.mIId, position);
        }

        // Adapter positions include the header, so one is added when it is present; e.g. data
        // position 3 refreshes adapter item 4.
        outer.holder.adapter.notifyItemChanged(position + (outer.holder.adapter.hasHeader() ? 1 : 0));
        // Assumes the result is a non-null CommonData; failures and completion are ignored,
        // leaving the flag unchanged.
        ToastUtils.show(objectCommonData.message);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}
