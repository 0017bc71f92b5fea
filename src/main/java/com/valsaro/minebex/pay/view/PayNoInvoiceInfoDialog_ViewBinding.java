/*
 * Binds the views of a PayNoInvoiceInfoDialog by assigning six views, looked up by id in the
 * source view, to its fields, and unbind clears them again. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails when the view is missing or has the wrong type. The quoted
 * field name is used in that error message. The constructor must run before unbind.
 */
package com.valsaro.minebex.pay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class PayNoInvoiceInfoDialog_ViewBinding implements Unbinder {
  private PayNoInvoiceInfoDialog target;

  @UiThread
  public PayNoInvoiceInfoDialog_ViewBinding(PayNoInvoiceInfoDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTvContent'", TextView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mTvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayNoInvoiceInfoDialog target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws here
    // instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvClose = null;
    target.mTvSubTitle = null;
    target.mTvDesc = null;
    target.mTvContent = null;
    target.mTvOk = null;
  }
}
