/*
 * Attaches the rv_features RecyclerView found in a source view to a FeaturesHolder's rvFeatures
 * field, then clears that field on unbind. Each binding unbinds only once, because unbind nulls
 * its stored holder first and a second call finds it null and throws.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class FeaturesHolder_ViewBinding implements Unbinder {
  private FeaturesHolder holder;

  @UiThread
  public FeaturesHolder_ViewBinding(FeaturesHolder holder, View source) {
    this.holder = holder;

    holder.rvFeatures = Utils.findRequiredViewAsType(source, R.id.rv_features, "field 'rvFeatures'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rvFeatures = null;
  }
}
