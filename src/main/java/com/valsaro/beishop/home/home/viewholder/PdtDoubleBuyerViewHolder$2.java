package com.valsaro.beishop.home.home.viewholder;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Called each time the seckill countdown reaches zero; it moves the card from waiting to running,
 * then from running to ended.
 */
public final class PdtDoubleBuyerViewHolder$2 implements CountDownText.FinishListener {
    private PdtDoubleBuyerViewHolder holder;
    private HomeProductModel model;

    public PdtDoubleBuyerViewHolder$2(PdtDoubleBuyerViewHolder pdtDoubleBuyerViewHolder, HomeProductModel homeProductModel) {
        this.holder = pdtDoubleBuyerViewHolder;
        this.model = homeProductModel;
    }

    @Override
    public final void onFinish() {
        this.holder.seckillTitle.setText(this.model.secKillTitle);
        // When the start countdown ends, the bar switches to accent colour and counts down again
        // to mGmtEnd, and the price turns to accent colour.
        if (this.holder.seckillState == 1) {
            this.holder.seckillState = 2;
            this.holder.seckillDesc.setText("距结束仅剩");
            this.holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            this.holder.seckillTimer.startCountDown(this.model.mGmtEnd);
            this.holder.price.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            this.holder.price.setPrice(this.model.mPrice);
        } else if (this.holder.seckillState == 2) {
            this.holder.seckillLayout.setVisibility(8);
            this.holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
            this.holder.saleOutImage.setVisibility(0);
        }
    }
}
