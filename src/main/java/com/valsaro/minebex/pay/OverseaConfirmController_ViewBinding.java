/*
 * Wires views of a source layout into an OverseaConfirmController. The constructor looks up nine
 * required TextViews by id and stores them in the target's fields. It also attaches debounced
 * click listeners to modify_title and confirm_title, which call onModify and onConfirm. unbind may
 * run once after construction: it nulls every view field on the target and detaches both
 * listeners, so a second call throws.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class OverseaConfirmController_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private OverseaConfirmController target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewModifyTitle;

  private View viewConfirmTitle;

  @UiThread
  public OverseaConfirmController_ViewBinding(final OverseaConfirmController target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description if the id is missing or has another
    // type, so the layout must contain each of these views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info_title = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'info_title'", TextView.class);
    target.name_title = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'name_title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.card_title = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'card_title'", TextView.class);
    target.card_number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_number'", TextView.class);
    target.warning_message = Utils.findRequiredViewAsType(source, R.id.warning_message, "field 'warning_message'", TextView.class);
    // The clickable views are found once as plain Views and then cast for the field, so the field
    // and the listener use the same instance.
    view = Utils.findRequiredView(source, R.id.modify_title, "field 'modify_title' and method 'onModify'");
    target.modify_title = Utils.castView(view, R.id.modify_title, "field 'modify_title'", TextView.class);
    viewModifyTitle = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onModify once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModify();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_title, "field 'confirm_title' and method 'onConfirm'");
    target.confirm_title = Utils.castView(view, R.id.confirm_title, "field 'confirm_title'", TextView.class);
    viewConfirmTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OverseaConfirmController target = this.target;
    // The target is read and cleared before any field is touched, so a repeated call throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info_title = null;
    target.name_title = null;
    target.name = null;
    target.card_title = null;
    target.card_number = null;
    target.warning_message = null;
    target.modify_title = null;
    target.confirm_title = null;

    // The listeners are removed before the view references are dropped, because the anonymous
    // listeners capture target and would keep the controller reachable from the views.
    viewModifyTitle.setOnClickListener(null);
    viewModifyTitle = null;
    viewConfirmTitle.setOnClickListener(null);
    viewConfirmTitle = null;
  }
}
