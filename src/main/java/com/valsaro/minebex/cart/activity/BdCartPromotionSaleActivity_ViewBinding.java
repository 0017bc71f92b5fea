/*
 * Connects BdCartPromotionSaleActivity's eight view fields to views found by id under a given root
 * view, and clears them again in unbind. The two plain View fields use findRequiredView; the typed
 * fields pass their class along with the id and a description of the field.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.cart.view.CartPullToRefreshNestedScrollView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class BdCartPromotionSaleActivity_ViewBinding implements Unbinder {
  private BdCartPromotionSaleActivity target;

  @UiThread
  public BdCartPromotionSaleActivity_ViewBinding(BdCartPromotionSaleActivity target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.mTopBar = Utils.a(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mEmptyView = Utils.a(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mPtrScrollView = Utils.a(source, R.id.ptr_scroll_view, "field 'mPtrScrollView'", CartPullToRefreshNestedScrollView.class);
    target.mContainerFooter = Utils.findRequiredView(source, R.id.container_footer, "field 'mContainerFooter'");
    target.mTvTotalPrice = Utils.a(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvTotalPriceOff = Utils.a(source, R.id.tv_total_price_off, "field 'mTvTotalPriceOff'", TextView.class);
    target.mTvGoToCart = Utils.a(source, R.id.tv_go_to_cart, "field 'mTvGoToCart'", TextView.class);
    target.mBackTopBtn = Utils.findRequiredView(source, R.id.fl_back_to_top, "field 'mBackTopBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BdCartPromotionSaleActivity target = this.target;
    // Because target is cleared before the fields, a second unbind throws IllegalStateException,
    // and afterwards the binder no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEmptyView = null;
    target.mPtrScrollView = null;
    target.mContainerFooter = null;
    target.mTvTotalPrice = null;
    target.mTvTotalPriceOff = null;
    target.mTvGoToCart = null;
    target.mBackTopBtn = null;
  }
}
