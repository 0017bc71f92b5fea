/*
 * Looks up the activity's pull-to-refresh list and empty view by id in a source view, assigns them
 * to its fields, and clears both fields on unbind.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class BdOrderListSearchResultActivity_ViewBinding implements Unbinder {
  private BdOrderListSearchResultActivity target;

  @UiThread
  public BdOrderListSearchResultActivity_ViewBinding(BdOrderListSearchResultActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or of another type; the quoted field name is used in the failure
    // message.
    target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.order_list_lv, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.order_list_empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdOrderListSearchResultActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws; the activity drops its
    // Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLoadMoreListView = null;
    target.mEmptyView = null;
  }
}
