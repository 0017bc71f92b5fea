/*
 * Click listener for a pre-sale item row. Each click opens the bound cell's target with UrlRouter,
 * using the holder's context.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;

final class PreSaleItemClickListener implements View.OnClickListener {

    private PreSaleItemViewHolder holder;

    PreSaleItemClickListener(PreSaleItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UrlRouter.openUrl(holder.context, holder.cell.getTarget());
    }

}
