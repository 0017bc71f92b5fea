package com.valsaro.beishop.home.home.viewholder;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Seller version of the seckill finish listener; unlike the buyer one, it leaves the price colour
 * and value untouched when the sale starts.
 */
public final class PdtDoubleSellerViewHolder$3 implements CountDownText.FinishListener {
    private PdtDoubleSellerViewHolder holder;
    private HomeProductModel model;

    public PdtDoubleSellerViewHolder$3(PdtDoubleSellerViewHolder pdtDoubleSellerViewHolder, HomeProductModel homeProductModel) {
        this.holder = pdtDoubleSellerViewHolder;
        this.model = homeProductModel;
    }

    @Override
    public final void onFinish() {
        this.holder.seckillTitle.setText(this.model.secKillTitle);
        // Phase 1 moves to phase 2 and restarts the timer toward mGmtEnd; phase 2 hides the bar
        // and shows the finished image.
        if (this.holder.seckillState == 1) {
            this.holder.seckillState = 2;
            this.holder.seckillDesc.setText("距结束仅剩");
            this.holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            this.holder.seckillTimer.startCountDown(this.model.mGmtEnd);
        } else if (this.holder.seckillState == 2) {
            this.holder.seckillLayout.setVisibility(8);
            this.holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
            this.holder.saleOutImage.setVisibility(0);
        }
    }
}
