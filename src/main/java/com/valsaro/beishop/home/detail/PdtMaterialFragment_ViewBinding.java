/*
 * Binds PdtMaterialFragment's two tab labels by id and clears them again. A missing or mistyped
 * view makes the constructor throw. unbind drops its target first, so a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class PdtMaterialFragment_ViewBinding implements Unbinder {
  private PdtMaterialFragment target;

  @UiThread
  public PdtMaterialFragment_ViewBinding(PdtMaterialFragment target, View source) {
    this.target = target;

    target.mTvOfficial = Utils.findRequiredViewAsType(source, R.id.tv_official_material, "field 'mTvOfficial'", TextView.class);
    target.mTvMy = Utils.findRequiredViewAsType(source, R.id.tv_my_material, "field 'mTvMy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtMaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOfficial = null;
    target.mTvMy = null;
  }
}
