/*
 * Binds the views of a NewProductAdsLooperModule: the constructor stores the target and fills its
 * two view fields from the source view by id, and unbind clears them. A binding can be unbound
 * only once.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;

public class NewProductAdsLooperModule_ViewBinding implements Unbinder {
  private NewProductAdsLooperModule target;

  @UiThread
  public NewProductAdsLooperModule_ViewBinding(NewProductAdsLooperModule target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain these ids, and the loop view must be a
    // BdAdsHomeLoopView.
    target.adsLoopView = Utils.findRequiredViewAsType(source, R.id.ads_loop_view, "field 'adsLoopView'", BdAdsHomeLoopView.class);
    target.viewGap = Utils.findRequiredView(source, R.id.view_gap, "field 'viewGap'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductAdsLooperModule target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsLoopView = null;
    target.viewGap = null;
  }
}
