package com.valsaro.beishop.home.home.viewholder;

import android.view.View;

import com.valsaro.beishop.home.home.model.HomeProductModel;

/**
 * 分享按钮点击事件
 */
public final class PdtNormalSellerViewHolder$1 implements View.OnClickListener {

  /**
   * Listener for one row's share button, holding the holder, model and position captured at bind
   * time.
   */
  private PdtNormalSellerViewHolder holder;

  private HomeProductModel model;

  private int position;

  public  PdtNormalSellerViewHolder$1(PdtNormalSellerViewHolder  holder, HomeProductModel model, int position) {
    this.holder =  holder;
    this.model =  model;
    this.position =  position;
  }
    @Override
    public final void onClick(View v) {
        // With no adapter or section callback, the tap does nothing and is not tracked.
        if (holder.adapter != null && holder.adapter.sectionCallback != null) {
            holder.adapter.sectionCallback.onResult(model);
            holder.adapter.trackEventWithPosition("obm/mart/home", "分享", model.mIId, position);
        }
    }
}
