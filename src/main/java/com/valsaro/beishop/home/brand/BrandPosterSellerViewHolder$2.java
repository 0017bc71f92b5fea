package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

/**
 * 商品上下架
 */
final class BrandPosterSellerViewHolder$2 implements View.OnClickListener {

    final BrandPosterSellerViewHolder holder;

    BrandPosterSellerViewHolder$2(BrandPosterSellerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only one add/remove request per holder may run at a time; clicks while one is pending
        // are dropped.
        if (holder.mAddRemoveRequest != null && !holder.mAddRemoveRequest.isFinish()) {
            return;
        }

        final HomeProductModel model = (HomeProductModel) v.getTag();
        // Unboxes tag_first directly, so the shelf view must carry an Integer position there or
        // this throws.
        final int position = (int) v.getTag(R.id.tag_first);

        holder.mAddRemoveRequest = new ProductAddRemoveRequest();
        // Operation 2 is sent for an item already on shelf (flag 1), otherwise operation 1.
        int operation = model.mOnShelf == 1 ? 2 : 1;
        holder.mAddRemoveRequest.setOperation(operation).setIid(model.mIId).setRequestListener(new BrandPosterSellerViewHolder$2$1(this, model, position));
        ApiBlockChecker.checkBlocked(holder.mAddRemoveRequest);
    }
}
