/*
 * Binds and clears the two views that OrderListSearchResultActivity marks with @BindView. The
 * constructor finds order_list_lv and order_list_empty_view in the source view and fails if either
 * is missing or has the wrong type. unbind sets those fields and its own target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class OrderListSearchResultActivity_ViewBinding implements Unbinder {
  private OrderListSearchResultActivity target;

  @UiThread
  public OrderListSearchResultActivity_ViewBinding(OrderListSearchResultActivity target,
      View source) {
    this.target = target;

    target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.order_list_lv, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.order_list_empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLoadMoreListView = null;
    target.mEmptyView = null;
  }
}
