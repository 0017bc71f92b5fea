package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;

final class BrandPosterSellerViewHolder$4 implements CountDownText.FinishListener{
    private BrandPosterSellerViewHolder holder;
    private HomeProductModel model;

    BrandPosterSellerViewHolder$4(BrandPosterSellerViewHolder holder, HomeProductModel model) {
        this.holder = holder;
        this.model = model;
    }

    /**
     * Advances the seckill countdown: state 1 switches to state 2 and restarts the timer toward
     * mGmtEnd with accent colors; when state 2 ends the banner hides and the finished image is
     * shown. Other states only reset the title.
     */
    @Override
    public void onFinish() {
        holder.seckillTitleText.setText(model.secKillTitle);
        if (holder.seckillState == 1) {
            // State must change before the timer restarts, so the next finish takes the ending
            // branch instead of looping here.
            holder.seckillState = 2;
            holder.seckillDescText.setText("距结束仅剩");
            holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            holder.seckillTimer.startCountDown(model.mGmtEnd);

            holder.commissionDescText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            holder.commissionValueText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
        } else if (holder.seckillState == 2) {
            holder.seckillLayout.setVisibility(View.GONE);
            holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
            holder.saleOutImage.setVisibility(View.VISIBLE);
        }
    }
}
