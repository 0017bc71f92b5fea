/*
 * Attaches the rv_hint RecyclerView in a source view to a HintHolder's rvHint field, then clears
 * it on unbind. A second unbind throws IllegalStateException, because the stored holder is set to
 * null before the field is cleared.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class HintHolder_ViewBinding implements Unbinder {
  private HintHolder holder;

  @UiThread
  public HintHolder_ViewBinding(HintHolder holder, View source) {
    this.holder = holder;

    holder.rvHint = Utils.findRequiredViewAsType(source, R.id.rv_hint, "field 'rvHint'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rvHint = null;
  }
}
