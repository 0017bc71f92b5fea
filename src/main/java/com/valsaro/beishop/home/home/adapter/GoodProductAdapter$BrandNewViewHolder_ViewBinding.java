/*
 * Fills the view fields of a BrandNewViewHolder from its row view and clears them again,
 * implementing ButterKnife's Unbinder. The constructor resolves each field by resource id under
 * source. unbind nulls the fields so the holder stops referencing the views. unbind works once per
 * binding object: it clears target before resetting the fields, and a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.home.R;

public class  GoodProductAdapter$BrandNewViewHolder_ViewBinding implements Unbinder {
  /**
   * Held from construction until the first unbind; null afterwards, which is how a repeated unbind
   * is detected.
   */
  private GoodProductAdapter.BrandNewViewHolder target;

  @UiThread
  public GoodProductAdapter$BrandNewViewHolder_ViewBinding(GoodProductAdapter.BrandNewViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source's subtree by id and casts to the given class. A missing id or a
    // widget of another type throws IllegalStateException, naming the quoted field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", PullToRefreshRecyclerView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.flBrandHeader = Utils.findRequiredViewAsType(source, R.id.fl_brand_header, "field 'flBrandHeader'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.BrandNewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSecondTitle = null;
    target.tvDiscount = null;
    target.rvProduct = null;
    target.ivLogo = null;
    target.flBrandHeader = null;
  }
}
