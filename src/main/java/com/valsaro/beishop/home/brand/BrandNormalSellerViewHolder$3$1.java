package com.valsaro.beishop.home.brand;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Runs only after the server accepts the shelf change. The local flag flips here, so a failed
 * request leaves both the model and the button as they were.
 */
final class BrandNormalSellerViewHolder$3$1 implements ResultCallback<CommonData> {
    @Override
    public void onSuccess(CommonData result) {
        if (!result.success) {
            ToastUtils.show(result.message);
            return;
        }
        if (model.mOnShelf == 1) {
            model.mOnShelf = 0;
            outer.holder.adapter.trackClick("bd/mart/brand", "下架", model.mIId, position);
        } else {
            model.mOnShelf = 1;
            outer.holder.adapter.trackClick("bd/mart/brand", "上架", model.mIId, position);
        }
        // Item positions exclude the header; e.g. position 3 with a header is adapter row 4.
        outer.holder.adapter.notifyItemChanged(position + (outer.holder.adapter.hasHeader() ? 1 : 0));
        ToastUtils.show(result.message);
    }

    public void onComplete() {
    }

    /**
     * Failures are silent: no toast and no state change.
     */
    public void onError(Exception e) {
    }

    private HomeProductModel model;

    private int position;

    private BrandNormalSellerViewHolder$3 outer;

    BrandNormalSellerViewHolder$3$1(BrandNormalSellerViewHolder$3 arg1, HomeProductModel homeproductmodel, int i)
    {
        outer = arg1;
        model = homeproductmodel;
        position = i;
    }
}
