/*
 * ButterKnife Unbinder for BrandProductBuyerAdapter.ProductViewHolder. The constructor finds five
 * views by id in the source view, checks each against its expected class, and stores them on the
 * holder; a missing or mistyped view throws. unbind clears the stored target before the five
 * fields, so a second call throws IllegalStateException.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

public class BrandProductBuyerAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private BrandProductBuyerAdapter.ProductViewHolder target;

  @UiThread
  public BrandProductBuyerAdapter$ProductViewHolder_ViewBinding(
      BrandProductBuyerAdapter.ProductViewHolder target, View source) {
    this.target = target;

    target.sivPro = Utils.findRequiredViewAsType(source, R.id.siv_pro, "field 'sivPro'", SquareImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
    target.ivShopKeeperTag = Utils.findRequiredViewAsType(source, R.id.iv_shop_keeper_tag, "field 'ivShopKeeperTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandProductBuyerAdapter.ProductViewHolder target = this.target;
    // This null check is the only guard against a double unbind, and it works because the target
    // is cleared right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivPro = null;
    target.tvPrice = null;
    target.llContainer = null;
    target.tvPriceTip = null;
    target.ivShopKeeperTag = null;
  }
}
