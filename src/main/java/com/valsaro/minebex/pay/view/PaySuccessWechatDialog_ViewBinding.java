/*
 * Binds the views of a PaySuccessWechatDialog by assigning three views, found by id in the source
 * view, to its ButterKnife fields. findRequiredViewAsType fails with the quoted field name when a
 * view is missing or has the wrong type. unbind nulls the target first and then each field, so a
 * second call throws IllegalStateException.
 */
package com.valsaro.minebex.pay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class PaySuccessWechatDialog_ViewBinding implements Unbinder {
  private PaySuccessWechatDialog target;

  @UiThread
  public PaySuccessWechatDialog_ViewBinding(PaySuccessWechatDialog target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mIvMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mIvMain'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessWechatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
    target.mIvMain = null;
    target.mTvSave = null;
  }
}
