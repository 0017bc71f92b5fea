package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

final class BrandNormalSellerViewHolder$3 implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Ignores taps while the previous add/remove request is still running, so one product is
        // not toggled twice.
        if (holder.addRemoveRequest != null && !holder.addRemoveRequest.isFinish()) {
            return;
        }
        final HomeProductModel model = (HomeProductModel) v.getTag();
        // Requires tag_first to hold an Integer. The item listeners fall back to -1, but this one
        // does not.
        final int position = (int) v.getTag(R.id.tag_first);
        holder.addRemoveRequest = new ProductAddRemoveRequest();
        // 1=上架，2=下架
        int op = model.mOnShelf == 1? 2 : 1;
        // The operation is the inverse of the current state: mOnShelf 1 sends 2, and any other
        // value sends 1.
        holder.addRemoveRequest.setOperation(op).setIid(model.mIId).setRequestListener(new BrandNormalSellerViewHolder$3$1(this, model, position));
        ApiBlockChecker.checkBlocked(holder.addRemoveRequest);
    }

    final BrandNormalSellerViewHolder holder;

    BrandNormalSellerViewHolder$3(BrandNormalSellerViewHolder brandnormalsellerviewholder)
    {
        holder = brandnormalsellerviewholder;
    }
}
