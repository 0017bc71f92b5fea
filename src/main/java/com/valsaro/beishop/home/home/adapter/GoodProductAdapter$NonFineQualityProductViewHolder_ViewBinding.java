/*
 * Connects a NonFineQualityProductViewHolder to its one-span card layout for ButterKnife. The
 * constructor assigns each view field from source by resource id with a type cast, and unbind
 * clears them. A layout missing any of these ids throws when the holder is created. unbind may be
 * called only once, because it nulls target before clearing the fields.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;

public class  GoodProductAdapter$NonFineQualityProductViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.NonFineQualityProductViewHolder target;

  @UiThread
  public GoodProductAdapter$NonFineQualityProductViewHolder_ViewBinding(GoodProductAdapter.NonFineQualityProductViewHolder target,
      View source) {
    this.target = target;

    // The iv_product id is cast to SquareImageView here but to ImageView in the featured-card
    // binding. The class always follows the declaring holder's field type, so the layout must hold
    // that custom view.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SquareImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.tvLeftBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_left_bottom_tag, "field 'tvLeftBottomTag'", TextView.class);
    target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductTagOne = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
    target.tvProductTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
    target.tvMoneyNowTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_now_title, "field 'tvMoneyNowTitle'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyNow = Utils.findRequiredViewAsType(source, R.id.tv_money_now, "field 'tvMoneyNow'", TextView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    // The commission view is a custom widget; the cast fails unless the layout's
    // vip_price_commission_view really is a VipPriceCommissionView.
    target.vipPriceCommissionView = Utils.findRequiredViewAsType(source, R.id.vip_price_commission_view, "field 'vipPriceCommissionView'", VipPriceCommissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.NonFineQualityProductViewHolder target = this.target;
    // A repeated unbind finds target already null and throws IllegalStateException instead of
    // clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivLeftTop = null;
    target.tvLeftBottomTag = null;
    target.tvSaleCount = null;
    target.tvProductDesc = null;
    target.tvProductTagOne = null;
    target.tvProductTagTwo = null;
    target.tvMoneyNowTitle = null;
    target.tvMoneySign = null;
    target.tvMoneyNow = null;
    target.ivSaleOut = null;
    target.tvMoneyOrigin = null;
    target.vipPriceCommissionView = null;
  }
}
