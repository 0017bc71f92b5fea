/*
 * ButterKnife binder for AddressHolder. The constructor finds the three TextViews by id in the
 * inflated view and assigns them to the holder's fields, failing with the field name if an id is
 * missing or the view has the wrong type. unbind nulls those fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class AddressHolder_ViewBinding implements Unbinder {
  private AddressHolder target;

  @UiThread
  public AddressHolder_ViewBinding(AddressHolder target, View source) {
    this.target = target;

    target.mTvTxtIcon = Utils.findRequiredViewAsType(source, R.id.tv_txt_icon, "field 'mTvTxtIcon'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvAddress'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTxtIcon = null;
    target.mTvAddress = null;
    target.mTvDesc = null;
  }
}
