/*
 * Connects a BrandOldViewHolder to its row layout through ButterKnife's Unbinder. The constructor
 * assigns each view field from source by id, and unbind nulls them all after detaching target. A
 * second unbind throws because target is already null.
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

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.home.R;

public class  GoodProductAdapter$BrandOldViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.BrandOldViewHolder target;

  @UiThread
  public GoodProductAdapter$BrandOldViewHolder_ViewBinding(GoodProductAdapter.BrandOldViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", PullToRefreshRecyclerView.class);
    // The same fl_brand_header id is cast to LinearLayout here but to FrameLayout in the BrandNew
    // binding. The class passed must match the holder's declared field type and the widget
    // actually in this layout, or the lookup throws.
    target.flBrandHeader = Utils.findRequiredViewAsType(source, R.id.fl_brand_header, "field 'flBrandHeader'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.BrandOldViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind fail fast, instead of nulling an
    // already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDiscount = null;
    target.tvRightBtn = null;
    target.rvProduct = null;
    target.flBrandHeader = null;
  }
}
