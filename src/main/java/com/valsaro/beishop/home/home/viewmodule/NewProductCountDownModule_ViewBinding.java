/*
 * Binds the five text views of a NewProductCountDownModule by id and clears them on unbind. A
 * binding can be unbound only once.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductCountDownModule_ViewBinding implements Unbinder {
  private NewProductCountDownModule target;

  @UiThread
  public NewProductCountDownModule_ViewBinding(NewProductCountDownModule target, View source) {
    this.target = target;

    // Each lookup is required and typed, so every id must exist in the layout and refer to a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSencondTitle = Utils.findRequiredViewAsType(source, R.id.tv_sencond_title, "field 'tvSencondTitle'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductCountDownModule target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared after the target reference is dropped; the handler reads these
    // fields, so messages that arrive later would find them null.
    target.tvTitle = null;
    target.tvSencondTitle = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
  }
}
