/*
 * Binds the recyclerViewToday field of a NewProductTodayModule to the recyclerview_today view by
 * id, and clears it on unbind.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductTodayModule_ViewBinding implements Unbinder {
  private NewProductTodayModule target;

  @UiThread
  public NewProductTodayModule_ViewBinding(NewProductTodayModule target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view is not a RecyclerView.
    target.recyclerViewToday = Utils.findRequiredViewAsType(source, R.id.recyclerview_today, "field 'recyclerViewToday'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductTodayModule target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewToday = null;
  }
}
