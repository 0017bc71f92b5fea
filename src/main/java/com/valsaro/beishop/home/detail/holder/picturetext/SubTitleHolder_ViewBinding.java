/*
 * Attaches the TextView with id tv_subtitle in a source view to a SubTitleHolder's tvTitle field,
 * then clears it on unbind. Unbinding twice throws IllegalStateException, since the holder
 * reference is set to null on the first call.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class SubTitleHolder_ViewBinding implements Unbinder {
  private SubTitleHolder holder;

  @UiThread
  public SubTitleHolder_ViewBinding(SubTitleHolder holder, View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTitleHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
  }
}
