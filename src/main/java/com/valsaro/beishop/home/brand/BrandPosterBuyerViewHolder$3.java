package com.valsaro.beishop.home.brand;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * Runs each time the seckill countdown ends and advances seckillStage. Stage 1 (before start)
 * moves to 2 and restarts the timer toward mGmtEnd; stage 2 (running) ends the sale.
 */
final class BrandPosterBuyerViewHolder$3 implements CountDownText.FinishListener
{

    public void onFinish()
    {
        // The title is refreshed on every finish, including stage 0, which changes nothing else.
        holder.seckillTitleText.setText(model.secKillTitle);
        if (holder.seckillStage == 1)
        {
            holder.seckillStage = 2;
            holder.seckillDescText.setText("\u8DDD\u7ED3\u675F\u4EC5\u5269");
            holder.seckillLayout.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            holder.seckillTimer.startCountDown(model.mGmtEnd);
            holder.priceText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            // Once the sale is running, the price switches to the accent color and the regular
            // mPrice, and the button becomes buy-now.
            holder.priceText.setPrice(model.mPrice);
            holder.buyText.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
            holder.buyText.setText(R.string.home_buy_now);
        } else
        if (holder.seckillStage == 2)
        {
            // Sale over: the seckill strip is hidden (8 is View.GONE) and the finished image is
            // shown (0 is View.VISIBLE). The stage stays 2.
            holder.seckillLayout.setVisibility(8);
            holder.saleOutImage.setImageResource(R.drawable.img_shop_finish);
            holder.saleOutImage.setVisibility(0);
            return;
        }
    }

    private BrandPosterBuyerViewHolder holder;

    private HomeProductModel model;

    BrandPosterBuyerViewHolder$3(BrandPosterBuyerViewHolder brandposterbuyerviewholder, HomeProductModel homeproductmodel)
    {
        holder = brandposterbuyerviewholder;
        model = homeproductmodel;
    }
}
