/*
 * Connects OrderListSearchActivity to its layout. It looks up the input, search button, history
 * labels and container by id and assigns them to the activity's fields. Clicks on the search and
 * delete-history views go to doSearch and deleteHistory through debouncing listeners. unbind
 * reverses all of this and may run only once.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class OrderListSearchActivity_ViewBinding implements Unbinder {
  private OrderListSearchActivity target;

  private View searchGoView;

  private View deleteHistoryView;

  @UiThread
  public OrderListSearchActivity_ViewBinding(final OrderListSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_edittext, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_go, "field 'mSearchGo' and method 'doSearch'");
    target.mSearchGo = view;
    searchGoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch(p0);
      }
    });
    target.mLabels = Utils.findRequiredViewAsType(source, R.id.history_labels, "field 'mLabels'", HistoryLabelView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The delete view has no field in the activity; only its listener is bound, and the reference
    // is kept so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.delete_history, "method 'deleteHistory'");
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistory(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListSearchActivity target = this.target;
    // Clearing target first makes a second call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mSearchGo = null;
    target.mLabels = null;
    target.container = null;

    // Removes the listeners so the views no longer hold the activity through their closures.
    searchGoView.setOnClickListener(null);
    searchGoView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
  }
}
