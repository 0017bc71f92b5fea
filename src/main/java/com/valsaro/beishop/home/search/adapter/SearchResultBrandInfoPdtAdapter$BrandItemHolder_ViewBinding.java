/*
 * Connects a BrandItemHolder to the views of its row layout. The constructor keeps the holder and
 * assigns its five view fields, passing each layout id and field name; unbind releases them.
 * Bindings can be cleared once, and a second unbind throws.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class SearchResultBrandInfoPdtAdapter$BrandItemHolder_ViewBinding implements Unbinder {
  private SearchResultBrandInfoPdtAdapter.BrandItemHolder holder;

  @UiThread
  public SearchResultBrandInfoPdtAdapter$BrandItemHolder_ViewBinding(
      SearchResultBrandInfoPdtAdapter.BrandItemHolder holder, View root) {
    this.holder = holder;
    // ivImg, tvPrice and both commission TextViews are requested with their concrete class, while
    // containerCommission is requested as a plain View.
    holder.ivImg = Utils.a(root, R.id.home_brand_item_iv_img, "field \'ivImg\'", SquareRoundedImageView.class);
    holder.tvPrice = Utils.a(root, R.id.tv_price, "field \'tvPrice\'", TextView.class);
    holder.containerCommission = Utils.a(root, R.id.container_commission, "field \'containerCommission\'");
    holder.tvCommissionDesc = Utils.a(root, R.id.tv_commission_desc, "field \'tvCommissionDesc\'", TextView.class);
    holder.tvCommissionValue = Utils.a(root, R.id.tv_commission_value, "field \'tvCommissionValue\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultBrandInfoPdtAdapter.BrandItemHolder holder = this.holder;
    // A null holder means unbind already ran.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so neither the holder nor its views
    // are held by this binding afterwards.
    this.holder = null;

    holder.ivImg = null;
    holder.tvPrice = null;
    holder.containerCommission = null;
    holder.tvCommissionDesc = null;
    holder.tvCommissionValue = null;
  }
}
