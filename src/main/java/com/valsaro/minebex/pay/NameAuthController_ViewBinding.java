/*
 * Connects a NameAuthController to the views of its inflated dialog, which ButterKnife.bind uses.
 * The constructor looks up each required view by id, assigns it to the matching field and hooks
 * the cancel and confirm views to onCancel and onConfirm. unbind reverses this by clearing the
 * fields and listeners.
 */
package com.valsaro.minebex.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class NameAuthController_ViewBinding implements Unbinder {
  private NameAuthController target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View cancelView;
  private View confirmView;

  @UiThread
  public NameAuthController_ViewBinding(final NameAuthController target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type fails here, with the quoted field named
    // in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'name'", EditText.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.ed_id, "field 'id'", EditText.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap sends a single cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    // Each confirm tap that gets through can start a new request.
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
    NameAuthController target = this.target;
    // A second unbind call throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.name = null;
    target.id = null;
    target.detail = null;
    target.cancel = null;
    target.confirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
