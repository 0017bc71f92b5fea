/*
 * Connects a FineQualityProductViewHolder to its card layout for ButterKnife. The constructor
 * looks up each of the holder's view fields by resource id under source and assigns it, and unbind
 * sets them all back to null. The binding keeps its target until unbind, which may run only once;
 * a second call throws IllegalStateException because the first call cleared target. Every lookup
 * is required, so a layout lacking one of these ids fails when the holder is built rather than
 * when a field is first used.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;

public class  GoodProductAdapter$FineQualityProductViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.FineQualityProductViewHolder target;

  @UiThread
  public GoodProductAdapter$FineQualityProductViewHolder_ViewBinding(GoodProductAdapter.FineQualityProductViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // found view is not of the given class. The quoted string names the field in that message.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductTagOne = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
    target.tvProductTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
    target.tvMoneyNowTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_now_title, "field 'tvMoneyNowTitle'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyNow = Utils.findRequiredViewAsType(source, R.id.tv_money_now, "field 'tvMoneyNow'", TextView.class);
    target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
    target.tvMoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_money_earn, "field 'tvMoneyEarn'", TextView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    // Bound as CheckedTextView because the adapter toggles its checked state for the shelf status.
    // A plain TextView under this id would fail the cast.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", CheckedTextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // findRequiredView does no type cast because the holder declares this field as a plain View,
    // so any widget under tv_replenish is accepted.
    target.mTvReplenish = Utils.findRequiredView(source, R.id.tv_replenish, "field 'mTvReplenish'");
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // Custom view classes such as CircleImageView and VariableSizePriceTextView must be the exact
    // widgets in the layout, since the lookup casts to them.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", CircleImageView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    target.ivShopKeeper = Utils.findRequiredViewAsType(source, R.id.iv_shop_keeper_promotion, "field 'ivShopKeeper'", ImageView.class);
    target.tvSellerPrice = Utils.findRequiredViewAsType(source, R.id.tv_seller_price, "field 'tvSellerPrice'", VariableSizePriceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.FineQualityProductViewHolder target = this.target;
    // Reading target into a local and nulling the field first ensures a second unbind throws
    // before touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivLeftTop = null;
    target.ivSaleOut = null;
    target.tvProductDesc = null;
    target.tvProductTagOne = null;
    target.tvProductTagTwo = null;
    target.tvMoneyNowTitle = null;
    target.tvMoneySign = null;
    target.tvMoneyNow = null;
    target.tvEarn = null;
    target.tvMoneyEarn = null;
    target.tvMoneyOrigin = null;
    target.tvUpload = null;
    target.tvShare = null;
    target.tvBuy = null;
    target.mTvReplenish = null;
    target.ivArrow = null;
    target.ivHeadIcon = null;
    target.tvEvaluate = null;
    target.llEvaluate = null;
    target.ivShopKeeper = null;
    target.tvSellerPrice = null;
  }
}
