package com.valsaro.beishop.home.brand;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Buy button click for one product at a fixed position. It tracks first, then opens the jump
 * target when the router accepts it. Otherwise it opens the detail page with only the iid, without
 * the extra parameters that clickListener passes.
 */
final class BrandPosterBuyerViewHolder$1 implements android.view.View.OnClickListener {
    public void onClick(View view)
    {
        holder.adapter.trackClick("bd/mart/brand", "\u7ACB\u5373\u8D2D\u4E70", model.mIId, position);
        if (!TextUtils.isEmpty(model.mJumpTarget) && UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), model.mJumpTarget, null))
        {
            return;
        } else
        {
            HBRouter.open(MinebexApp.getApplication(), (new StringBuilder()).append(BeidianUtils.toRouterUrl("obm/product/detail")).append("?iid=").append(model.mIId).toString());
            return;
        }
    }

    private HomeProductModel model;

    private int position;

    private BrandPosterBuyerViewHolder holder;

    BrandPosterBuyerViewHolder$1(BrandPosterBuyerViewHolder brandposterbuyerviewholder, HomeProductModel homeproductmodel, int i)
    {
        holder = brandposterbuyerviewholder;
        model = homeproductmodel;
        position = i;
    }
}
