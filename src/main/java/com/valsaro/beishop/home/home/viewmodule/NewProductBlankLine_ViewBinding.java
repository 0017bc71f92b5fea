/*
 * Binds the single spacer view of a NewProductBlankLine by id and clears it on unbind. A binding
 * can be unbound only once.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductBlankLine_ViewBinding implements Unbinder {
  private NewProductBlankLine target;

  @UiThread
  public NewProductBlankLine_ViewBinding(NewProductBlankLine target, View source) {
    this.target = target;

    // Required lookup: the layout must contain view_blank.
    target.viewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductBlankLine target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBlank = null;
  }
}
